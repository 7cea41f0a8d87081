/*
 * Serves as many small callbacks in one class, with kind choosing the behaviour inside each
 * interface method. apply either lists the transport contexts that have events or encodes a crash
 * report as UTF-8 JSON bytes. create hands out executors and registrar-built components.
 * notifyListener forwards one lifecycle event, and readJson parses binary images, threads or
 * frames from a crash report. onApplyWindowInsets pads a view by the navigation bar insets,
 * onFailure only logs, and onError and onAvailable do nothing.
 */
package app.reporting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.JsonReader;
import android.util.Log;
import android.view.View;

import com.applovin.shadow.okio.a_2;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import componentruntime.ComponentLookup;
import components.InstanceFactory;
import components.LazyValue;
import crashcore.ErrorListener;
import crashreport.CrashReport;
import crashreport.ReportBinaryImage;
import crashreport.ReportThread;
import deferred.AvailabilityHandler;
import deferred.ValueProvider;
import eventstore.MappingFunction;
import eventstore.QueryFunction;
import executors.MainThreadExecutor;
import androidx.core.graphics.Insets;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import listeners.ListenerNotifier;
import listeners.StateListener;
import listeners.StateSource;
import priorities.PriorityMapping;
import reportformat.ReportTransform;
import taskcallbacks.FailureCallback;
import transport.ContextBuilder;
import transportruntime.ContextRecord;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class CrashReportAdapter
    implements JsonValueReader, OnApplyWindowInsetsListener, ErrorListener, ListenerNotifier, QueryFunction, MappingFunction,
        InstanceFactory, FailureCallback, AvailabilityHandler, OnFailureListener
{

    /**
     * kind is fixed at construction. Every switch below sends any kind it does not name to its
     * default branch.
     */
    public CrashReportAdapter(int kind)
    {
        this.kind = kind;
    }

    @Override
    public Object apply(Object obj)
    {
        switch(kind)
        {
        default:
            // Any kind other than 10 lists each transport context that has at least one event. The
            // join with events plus distinct keeps a context only once, however many events point
            // to it.
            Cursor cursor = ((SQLiteDatabase)obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
            try
            {
                ArrayList arraylist = new ArrayList();
                while(cursor.moveToNext())
                {
                    ContextBuilder builder = ContextRecord.builder();
                    builder.setBackendName(cursor.getString(1));
                    builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                    String s = cursor.getString(3);
                    byte[] extras;
                    // A null extras column stays null. Otherwise the column holds Base64 text,
                    // which is decoded back to bytes.
                    if(s == null)
                    {
                        extras = null;
                    } else
                    {
                        extras = Base64.decode(s, Base64.DEFAULT);
                    }
                    builder.extras = extras;
                    arraylist.add(builder.build());
                }
                return arraylist;
            }
            finally
            {
                // The cursor is closed in finally, so it is released even when decoding or
                // building a record throws.
                cursor.close();
            }

        case 10:
            CrashReport report = (CrashReport)obj;
            // null check on the shared transform before encoding
            ReportTransform.DEFAULT.getClass();
            return ReportJson.ENCODER.encode(report).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public Object create(ComponentLookup lookup)
    {
        switch(kind)
        {
        default:
            // reads the static field so ExecutorsRegistrar is initialized
            LazyValue scheduler = ExecutorsRegistrar.a;
            // Any kind without its own case gets the shared main-thread executor.
            return MainThreadExecutor.INSTANCE;

        // Kinds 23, 12, 13 and 14 pass the lookup to registrar factory methods. Kinds 24 to 26
        // cast the result of get() to ScheduledExecutorService on every call.
        case 23:
            return FirebaseInstallationsRegistrar.a(lookup);

        case 12:
            return TransportRegistrar.c(lookup);

        case 13:
            return TransportRegistrar.b(lookup);

        case 14:
            return TransportRegistrar.a(lookup);

        case 24:
            return (ScheduledExecutorService)com.google.firebase.concurrent.ExecutorsRegistrar.a.get();

        case 25:
            return (ScheduledExecutorService)com.google.firebase.concurrent.ExecutorsRegistrar.c.get();

        case 26:
            return (ScheduledExecutorService)com.google.firebase.concurrent.ExecutorsRegistrar.b.get();
        }
    }

    @Override
    public void onError(Exception e)
    {
    }

    @Override
    public void onFailure(Exception e)
    {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", e);
    }

    @Override
    public void notifyListener(StateListener listener, StateSource source)
    {
        // Kinds 5 to 8 map to start, end, cancel and pause. Every other kind, 0 included, calls
        // onResume. Only start, end and cancel receive the source.
        switch(kind)
        {
        default:
            listener.onResume();
            return;

        case 5:
            listener.onStart(source);
            return;

        case 6:
            listener.onEnd(source);
            return;

        case 7:
            listener.onCancel(source);
            return;

        case 8:
            listener.onPause();
            break;
        }
    }

    @Override
    public void onAvailable(ValueProvider provider)
    {
    }

    @Override
    public Object readJson(JsonReader jsonreader)
        throws IOException
    {
        // Kind 1 parses a binary image and kind 0 a thread. Every other kind reads one frame
        // through ReportJson.
        switch(kind)
        {
        default:
            return ReportJson.readFrame(jsonreader);

        case 1:
            jsonreader.beginObject();
            // baseAddress and size are primitives whose default 0 cannot show whether the key was
            // present. imageFlags records them instead: bit 1 for baseAddress and bit 2 for size.
            long baseAddress = 0L;
            long size = 0L;
            String imageName = null;
            String uuid = null;
            byte imageFlags = 0;
            while(jsonreader.hasNext())
            {
                switch(jsonreader.nextName())
                {
                default:
                    // Unknown keys are skipped, so extra fields in the JSON do not break parsing.
                    jsonreader.skipValue();
                    break;

                case "baseAddress":
                    baseAddress = jsonreader.nextLong();
                    imageFlags |= 1;
                    break;

                case "name":
                    imageName = jsonreader.nextString();
                    if(imageName != null)
                    {
                        break;
                    }
                    throw new NullPointerException("Null name");

                case "size":
                    size = jsonreader.nextLong();
                    imageFlags |= 2;
                    break;

                case "uuid":
                    // uuid is optional. It arrives as Base64 with flag 2 (NO_WRAP) and is decoded
                    // to text with the report's charset.
                    uuid = new String(Base64.decode(jsonreader.nextString(), 2), CrashReport.CHARSET);
                    break;
                }
            }

            jsonreader.endObject();
            // For example, an object with name and baseAddress but no size ends with imageFlags 1.
            // The message then lists " size" and an IllegalStateException is thrown.
            if(imageFlags != 3 || imageName == null)
            {
                StringBuilder stringbuilder = new StringBuilder();
                if((imageFlags & 1) == 0)
                {
                    stringbuilder.append(" baseAddress");
                }
                if((imageFlags & 2) == 0)
                {
                    stringbuilder.append(" size");
                }
                if(imageName == null)
                {
                    stringbuilder.append(" name");
                }
                throw new IllegalStateException(a_2.n(stringbuilder, "Missing required properties:"));
            } else
            {
                return new ReportBinaryImage(baseAddress, size, imageName, uuid);
            }

        case 0:
            jsonreader.beginObject();
            int importance = 0;
            // importance is the only primitive here, so threadFlags needs just bit 1. name and
            // frames are tracked by being null.
            byte threadFlags = 0;
            String threadName = null;
            List list = null;
            while(jsonreader.hasNext())
            {
                String key = jsonreader.nextName();
                switch(key)
                {
                case "name":
                    threadName = jsonreader.nextString();
                    if(threadName == null)
                    {
                        throw new NullPointerException("Null name");
                    }
                    break;

                case "frames":
                    // Frames are read with a kind 2 adapter, whose readJson takes the default
                    // branch and reads one frame.
                    list = ReportJson.readList(jsonreader, new CrashReportAdapter(2));
                    if(list == null)
                    {
                        throw new NullPointerException("Null frames");
                    }
                    break;

                default:
                    jsonreader.skipValue();
                    break;

                case "importance":
                    importance = jsonreader.nextInt();
                    threadFlags |= 1;
                    break;
                }
            }
            jsonreader.endObject();
            // For example, {"name":"main","frames":[]} leaves threadFlags at 0, so the message
            // lists importance and the call throws. An empty frames list is accepted.
            if(threadFlags != 1 || threadName == null || list == null)
            {
                StringBuilder stringbuilder = new StringBuilder();
                if(threadName == null)
                {
                    stringbuilder.append(" name");
                }
                if((threadFlags & 1) == 0)
                {
                    stringbuilder.append(" importance");
                }
                if(list == null)
                {
                    stringbuilder.append(" frames");
                }
                throw new IllegalStateException(a_2.n(stringbuilder, "Missing required properties:"));
            } else
            {
                return new ReportThread(threadName, importance, list);
            }
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets)
    {
        // Only navigation bar insets are used, and they replace the view's whole padding.
        // Returning CONSUMED marks the insets as used up.
        Insets values = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        view.setPadding(values.left, values.top, values.right, values.bottom);
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * kind picks the branch in every switch above. Because it is final, one instance keeps one
     * behaviour.
     */
    public final int kind;
}
