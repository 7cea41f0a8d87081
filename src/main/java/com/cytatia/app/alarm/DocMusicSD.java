/*
 * Lists the device's audio files from the external MediaStore in a full-screen list and lets the
 * user confirm or back out. onCreate stores the application context and then builds musicList
 * through initMusicList and loadSdMusic. It hands that same list to a MusicSDAdapter, and the two
 * then share state through the adapter's public fields. The OK button sets the adapter's SOK to
 * "save" and refreshes before finishing, while cancel and the back area just finish. onPause sets
 * intPositionMusic to -1 and refreshes the list.
 */
package com.cytatia.app.alarm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class DocMusicSD extends AppCompatActivity {
    Context context;

    ListView listView;

    MusicSDAdapter musicAdapter;

    ArrayList<MusicSD> musicList;
    private Button cancelButton;
    private Button okButton;
    private LinearLayout backLayout;
    ContentResolver contentResolver;
    Cursor cursor;
    Uri mediaUri;
    String selectedPaths[];
    String playState;

    public DocMusicSD() {
        this.selectedPaths = new String[0];
        this.playState = "no";
    }

    /**
     * Creates a fresh list before loading, because loadSdMusic only adds to musicList and would
     * fail on a null list.
     */
    private void initMusicList() {
        this.musicList = new ArrayList<>();
        loadSdMusic();
    }

    /**
     * Needs this.context to be set first. A null cursor or an empty result shows a toast and
     * leaves the list empty; otherwise each row adds one MusicSD. The cursor is closed on both
     * non-null paths.
     */
    public void loadSdMusic() {
        this.contentResolver = this.context.getContentResolver();
        this.mediaUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        this.cursor = this.contentResolver.query(this.mediaUri, null, null, null, null);
        if (this.cursor == null) {
            Toast.makeText(this, "Something Went Wrong.", Toast.LENGTH_LONG).show();
        } else if (!this.cursor.moveToFirst()) {
            Toast.makeText(this, "No Music Found on SD Card.", Toast.LENGTH_LONG).show();
        } else {
            // Column positions are looked up once, outside the loop, and reused for every row.
            int title = this.cursor.getColumnIndex("title");
            int id = this.cursor.getColumnIndex("_id");
            int data = this.cursor.getColumnIndex("_data");
            // This is a do-while because moveToFirst has already placed the cursor on the first
            // row, so a plain while loop would skip that row.
            do {
                String thisTitle = this.cursor.getString(title);
                long thisId = this.cursor.getLong(id);
                String thisData = this.cursor.getString(data);
                this.musicList.add(new MusicSD(thisTitle, thisId, thisData));
            } while (this.cursor.moveToNext());
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_doc_music_sd);

        this.cancelButton = findViewById(R.id.buttonCancelMusicSD);
        this.okButton = findViewById(R.id.buttonOKMusicSD);
        this.backLayout = findViewById(R.id.lineBackMusicSd);
        this.listView = findViewById(R.id.listView1);
        // This must come before initMusicList on the next line, since loadSdMusic reads
        // this.context to reach the content resolver.
        this.context = getApplicationContext();
        initMusicList();
        // The adapter gets the same list object that loadSdMusic filled, so no copy is made here.
        this.musicAdapter = new MusicSDAdapter(this, R.layout.customs_music_sd, this.musicList);
        this.listView.setAdapter(this.musicAdapter);
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocMusicSD.this.finish();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DocMusicSD.this.finish();
            }
        });
        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SOK is set before notifyDataSetChanged so the refresh sees "save".
                DocMusicSD.this.musicAdapter.SOK = "save";
                DocMusicSD.this.musicAdapter.notifyDataSetChanged();
                DocMusicSD.this.finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Setting -1 stops the preview every time the screen pauses, including on
        // finish.
        this.musicAdapter.intPositionMusic = -1;
        this.musicAdapter.notifyDataSetChanged();
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
