// Stand-in for the datatransport Priority enum (not served); only what the callers use.
package dispatch;

public enum UploadPriority {
    DEFAULT, VERY_LOW, HIGHEST;
}
