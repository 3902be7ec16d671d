/*
 * Shows one finished video, whose path arrives in the "path" intent extra, with its thumbnail,
 * duration and name, and offers play, delete, rename, detail, open-with and share actions on it.
 * onCreate reads the path, reads the duration with MediaMetadataRetriever, then wires the
 * thumbnail clicks, the share icons and the toolbar menu. The fields videoPath, fileName and
 * timeInMillisec are state shared by the handlers that run later; a successful rename rewrites the
 * first two. Back, the done button once its ad closes, and the menu delete each start
 * HomeActivity.
 */
package com.cylerel.videomaker.Activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.cylerel.videomaker.InterstitialHelper;
import com.cylerel.videomaker.R;
import com.cylerel.videomaker.Utils.ActivityAnimUtil;
import com.cylerel.videomaker.Utils.FileUtils;
import com.cylerel.videomaker.Utils.Utils;

import java.io.File;
import java.io.IOException;

public class ShowVideoActivity extends AppCompatActivity implements View.OnClickListener {
    TextView toolbarTitle, toolBarNext;
    ImageView toolbarBack;
    /**
     * Share icons; all five route to this activity's onClick(View), which switches on the view id.
     */
    ImageView fb,whatsapp,insta,hike,more;
    /**
     * Absolute path of the shown video. It stays null when the intent has no extras, and then the
     * metadata and thumbnail-click setup is skipped.
     */
    private String videoPath = null;
    /**
     * Duration in milliseconds read from the file's metadata. It stays 0 if that read throws
     * before assignment, and the detail dialog then formats 0.
     */
    private long timeInMillisec;
    /**
     * Title used on screen, in the delete and detail dialogs and in share extras. It is first
     * taken from the name of Utils.NEW_VIDEO_PATH and is replaced after a rename.
     */
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen flags are set before setContentView, so the layout is laid out without the
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video);


        // Precondition: when extras are present, "path" must be among them, because new File
        // throws NullPointerException for a null path.
        if (getIntent().getExtras() != null) {
            videoPath = getIntent().getStringExtra("path");
            File file=new File(videoPath);
            // A missing file only raises a dialog whose button opens HomeActivity; the setup below
            // still runs on the same path.
            if (!file.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowVideoActivity.this);
                builder.setMessage("Something went wrong, please try again");
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(ShowVideoActivity.this, HomeActivity.class));
                            }
                        });
                builder.create().show();
            }
        }



        View btn = findViewById(R.id.list_item_video_clicker);
        View thumb = findViewById(R.id.list_item_video_thumb);
        TextView duration = findViewById(R.id.list_item_video_duration);
        TextView title = findViewById(R.id.list_item_video_title);
        Toolbar toolbar = findViewById(R.id.list_item_video_toolbar);
        whatsapp = findViewById(R.id.whatsapp);
        fb = findViewById(R.id.fb);
        insta = findViewById(R.id.insta);
        hike=findViewById(R.id.hike);
        more=findViewById(R.id.more);
        whatsapp.setOnClickListener(this);
        fb.setOnClickListener(this);
        insta.setOnClickListener(this);
        hike.setOnClickListener(this);
        more.setOnClickListener(this);
        // The done button first shows an interstitial; HomeActivity is started only from onExit,
        // after InterstitialHelper reports that the ad has closed.
        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialHelper.showAd(ShowVideoActivity.this, new InterstitialHelper.OnCloseListener() {
                    @Override
                    public void onExit() {
                        startActivity(new Intent(ShowVideoActivity.this, HomeActivity.class));
                    }
                });

            }
        });

        toolbarTitle = findViewById(R.id.toolabr_title);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolBarNext = findViewById(R.id.toolbar_next);
        // The shared toolbar's next button is hidden because this screen has no following step.
        toolBarNext.setVisibility(View.GONE);


        toolbarTitle.setText(getResources().getString(R.string.cretedVideo));

        // The back arrow reuses onBackPressed, so it takes the same route to HomeActivity as the
        // system back key.
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // All metadata work and the thumbnail's click handlers depend on a known path; with no
        // path the thumbnail has no listeners.
        if (videoPath != null) {


            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(this, Uri.fromFile(new File(videoPath)));

                // METADATA_KEY_DURATION gives milliseconds as text; for example "65000" parses to
                // 65000, a 65-second clip.
                String s = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                timeInMillisec = Long.parseLong(s);
                // The retriever is released after the duration is read, since it holds native
                // resources.
                mediaMetadataRetriever.release();

                fileName = new File(Utils.NEW_VIDEO_PATH).getName();
                duration.setText(FileUtils.getDuration(timeInMillisec));

                // Glide loads a still frame of the local video file into the thumbnail view.
                Glide.with(this).load(videoPath).into((ImageView) thumb);


                title.setText(fileName);

                // A tap opens VideoPlayActivity, passing the path in EXTRA_TEXT, with NEW_TASK and
                // CLEAR_TOP flags and a fade transition.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ShowVideoActivity.this, VideoPlayActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
                        ActivityAnimUtil.startActivitySafely(view, intent);
                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        startActivity(intent);
                    }
                });

                // A long press asks for confirmation before deleting the file.
                btn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                ShowVideoActivity.this,R.style.Theme_MovieMaker_AlertDialog);
                        builder.setTitle("Delete Video !");
                        builder.setMessage("Are you sure to delete " + fileName + " ?");
                        builder.setPositiveButton("Delete",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        try {
                                            dialog.dismiss();

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // This screen closes only when the file existed at confirm
                                        // time; unlike the menu delete, it finishes without
                                        // starting HomeActivity.
                                        File file = new File(videoPath);
                                        if (file.exists()) {
                                            file.delete();
                                            findViewById(R.id.rv).setVisibility(View.GONE);
                                            finish();
                                        }
                                    }
                                });
                        builder.setNegativeButton("Cancel", null);
                        builder.show();
                        // Returning true consumes the long press, so no click follows on release.
                        return true;
                    }
                });

            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (SecurityException se) {
                se.printStackTrace();
            } catch (IOException e) {
                // release() declares IOException from API 29 on.
                e.printStackTrace();
            }
        }

        // The toolbar menu is wired last, after fileName and videoPath have their values for the
        // handlers to read.
        menu(toolbar, R.menu.home_item_exported_video_local_menu, new MenuItemClickListener());
    }

    /**
     * Clearing the menu before inflating keeps repeated calls from stacking duplicate items, and
     * the new listener replaces any earlier one.
     */
    public static void menu(Toolbar toolbar, int rid, Toolbar.OnMenuItemClickListener listener) {
        Menu menu = toolbar.getMenu();
        menu.clear();
        toolbar.inflateMenu(rid);
        toolbar.setOnMenuItemClickListener(listener);
    }

    /**
     * Back always goes to HomeActivity with a fade, and finish() removes this screen from the back
     * stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(ShowVideoActivity.this, HomeActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    /**
     * Handles the toolbar items, reading the outer activity's videoPath, fileName and
     * timeInMillisec at click time, so it sees values updated by a rename.
     */
    private class MenuItemClickListener implements Toolbar.OnMenuItemClickListener {

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Each case opens a dialog or starts an intent and ends with break; unknown ids do
            // nothing, and false is returned for every item.
            switch (menuItem.getItemId()) {
                case R.id.action_delete: {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowVideoActivity.this
                            , R.style.Theme_MovieMaker_AlertDialog);
                    builder.setTitle("Delete Video !");
                    builder.setMessage("Are you sure to delete " + fileName + " ?");
                    builder.setPositiveButton("Delete",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // After the confirmed delete, the video row is hidden and the
                                    // user returns to HomeActivity, and this screen finishes.
                                    FileUtils.deleteFile(new File(videoPath));

                                    findViewById(R.id.rv).setVisibility(View.GONE);
                                    startActivity(new Intent(ShowVideoActivity.this, HomeActivity.class));
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                    finish();
                                }
                            });
                    builder.setNegativeButton("Cancel", null);
                    builder.show();
                }
                break;
                case R.id.action_detail: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowVideoActivity.this);
                    final LayoutInflater inflater = LayoutInflater.from(ShowVideoActivity.this);
                    // The view is inflated with no parent because the AlertDialog attaches it; the
                    // annotation silences lint's warning about the null root.
                    @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.custom_video_option_dialog, null);
                    builder.setView(dialogView);

                    final TextView title = dialogView.findViewById(R.id.video_title);
                    TextView path = dialogView.findViewById(R.id.video_path);
                    TextView duration = dialogView.findViewById(R.id.videol_duration);
                    final TextView okButton = dialogView.findViewById(R.id.ok_button);
                    title.setText("Title: " + fileName);
                    path.setText("Path: " + videoPath);
                    // Uses the duration read in onCreate, so it shows 0 ms formatted if that read
                    // failed.
                    duration.setText("Duration: " + FileUtils.getDuration(timeInMillisec));

                    // The OK listener is attached after create() because it needs the dialog
                    // reference to dismiss it.
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });


                }

                break;
                case R.id.action_share_native: {
                    final File videoFile = new File(videoPath);
                    // A content URI from FileProvider is shared instead of a file URI, because
                    // file URIs cannot leave the app from Android 7 on; the authority must match a
                    // provider declared in the manifest, or getUriForFile throws
                    // IllegalArgumentException.
                    final Uri uri = FileProvider.getUriForFile(ShowVideoActivity.this, "com.elexirapps.photvideomaker.provider", videoFile);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                    shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));

                }
                break;
                case R.id.action_open_with: {
                    Uri uri = FileProvider.getUriForFile(getApplicationContext(), "com.elexirapps.photvideomaker.provider", new File(videoPath));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    // The read grant lets the chosen viewer open the content URI; setFlags
                    // replaces any flags set before.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                }

                break;


                case R.id.action_rename: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ShowVideoActivity.this);
                    final LayoutInflater inflater = LayoutInflater.from(ShowVideoActivity.this);
                    @SuppressLint("InflateParams") final View dialogView = inflater.inflate(R.layout.custom_rename_dialog, null);
                    builder.setView(dialogView);

                    final EditText newData = dialogView.findViewById(R.id.new_file_name);
                    final TextView cancel = dialogView.findViewById(R.id.cancel_button);
                    final TextView okButton = dialogView.findViewById(R.id.ok_button);

                    // The field is prefilled with the current name, which ends in ".mp4", so
                    // confirming an unchanged name keeps that extension.
                    newData.setText(fileName);

                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                    // The dialog closes first, then the rename runs; the handler reads the current
                    // field values at click time.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                            // ".mp4" is appended unless the text already ends with it, as the
                            // prefilled name does; an empty entry yields ".mp4".
                            final String newFileName = newData.getText().toString();
                            final File videoFile = new File(videoPath);
                            // The renamed file stays in the original directory; for example,
                            // /dir/a.mp4 with the entry "b" becomes /dir/b.mp4.
                            String originalVideoDirectoryPath = videoFile.getParent();
                            // If renameTo returns false, the fields, the title and the media index
                            // all stay as they were, and no message is shown.
                            File renamedFile = new File(originalVideoDirectoryPath, newFileName.endsWith(".mp4") ? newFileName : newFileName + ".mp4");
                            // After a successful rename, videoPath, fileName and the title point at
                            // the renamed file, so later actions on this screen act on it.
                            if (videoFile.renameTo(renamedFile)) {
                                videoPath = renamedFile.getAbsolutePath();
                                fileName = renamedFile.getName();
                                ((TextView) findViewById(R.id.list_item_video_title)).setText(fileName);
                                // Removes the MediaStore row whose DATA column holds the old path,
                                // so the old name is not listed beside the rescanned file.
                                getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?"
                                        , new String[]{videoFile.getAbsolutePath()});

                                // Ask the media scanner to index the renamed file
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri contentUri = Uri.fromFile(renamedFile);
                                intent.setData(contentUri);
                                sendBroadcast(intent);


                            }

                        }
                    });
                    break;
                }

            }
            return false;
        }
    }


    /**
     * Returns true if the package is installed, checked through a lookup that throws
     * NameNotFoundException when it is not.
     */
    private boolean checkAppInstall(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Each share icon sends the video as a content URI through ACTION_SEND. Four icons target one
     * fixed package and fall back to a toast when it is absent, while "more" opens the system
     * chooser.
     */
    @Override
    public void onClick(View view) {
        Uri uri;
        // One intent is created per click and filled by the matching case; an unknown id leaves it
        // unused.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        switch (view.getId()) {
            case R.id.whatsapp:
                final File whatsappFile = new File(videoPath);
                final Uri whatsappUri = FileProvider.getUriForFile(this, "com.elexirapps.photvideomaker.provider", whatsappFile);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                // Adds text pointing to this app's store listing, built from getPackageName();
                // only the first target receives it.
                String shareBody = "Express your feeling : https://play.google.com/store/apps/details?id="
                        + getPackageName();
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                shareIntent.putExtra(Intent.EXTRA_STREAM, whatsappUri);


                // setPackage sends the intent straight to that app with no chooser; checking the
                // install first avoids an ActivityNotFoundException when it is absent.
                if (checkAppInstall("com.whatsapp")) {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fb:
                final File fbFile = new File(videoPath);
                uri = FileProvider.getUriForFile(this, "com.elexirapps.photvideomaker.provider", fbFile);
                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);


                if (checkAppInstall("com.facebook.katana")) {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.insta:
                final File instaFile = new File(videoPath);
                uri = FileProvider.getUriForFile(this, "com.elexirapps.photvideomaker.provider", instaFile);

                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);


                if (checkAppInstall("com.instagram.android")) {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.hike:
                final File hikeFile = new File(videoPath);
                uri = FileProvider.getUriForFile(this, "com.elexirapps.photvideomaker.provider", hikeFile);

                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);


                if (checkAppInstall("com.bsb.hike")) {
                    shareIntent.setPackage("com.bsb.hike");
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(getApplicationContext(), "Installed application first", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.more:
                final File moreFile = new File(videoPath);
                uri = FileProvider.getUriForFile(this, "com.elexirapps.photvideomaker.provider", moreFile);

                shareIntent.setType("video/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileName);
                shareIntent.putExtra(Intent.EXTRA_TITLE, fileName);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(shareIntent, "Share Video"));
                break;
        }

    }


}
