// Stand-in for the Unity Ads SCAR adapter error base (Unity Ads is not served); only what a_2 uses.
package com.unity3d.scar.adapter.common;

public abstract class h_2 {
    public h_2(Enum code, String message, Object[] arguments) {
    }

    public abstract String getDomain();
}
