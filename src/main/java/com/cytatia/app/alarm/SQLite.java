/*
 * Gives callers an open database, first copying its file from a same-named asset into the app's
 * databases folder if the file is not already there.
 */
package com.cytatia.app.alarm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SQLite {

    // Copies the bundled database from assets into the app's databases folder on first use, then opens it.
    public static SQLiteDatabase initDatabase(Context context, String dbName) {
        try {
            String outFileName = context.getApplicationInfo().dataDir + "/databases/" + dbName;
            File dbFile = new File(outFileName);
            // The copy runs only when the file is missing, so changes written later survive, and
            // deleting the file brings back the asset version on the next call.
            if (!dbFile.exists()) {
                InputStream input = context.getAssets().open(dbName);
                File folder = new File(context.getApplicationInfo().dataDir + "/databases/");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                FileOutputStream myOutput = new FileOutputStream(outFileName);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((length = input.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                input.close();
            }
        } catch (IOException e) {
            // A failed copy, such as a missing asset, is only logged; the open below still runs
            // and creates an empty database if no file exists.
            e.printStackTrace();
        }
        return context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
    }

}
