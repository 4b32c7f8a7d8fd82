/*
 * Entry screen offering three ways to get an image: a gallery pick (request 1), a camera capture
 * into a fixed file (request 2), and a second gallery pick (request 3) that adds a "snap" flag.
 * onActivityResult turns each successful result into an Intent for EditActivity carrying the image
 * Uri in EXTRA_STREAM, then may show the rate dialog. For the camera, the Uri is chosen in onClick
 * before launch. Setting up the layout also starts BackgroundService.
 */
package photoeditor.filterra.squareimage.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import photoeditor.filterra.squareimage.R;
import photoeditor.filterra.squareimage.util.BackgroundService;
import photoeditor.filterra.squareimage.util.CameraResultHelper;
import photoeditor.filterra.squareimage.util.RatePromptHelper;
import photoeditor.filterra.squareimage.view.RateDialog;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    private File captureFile;
    private Uri captureUri;

    /**
     * The rating dialog appears only when RatePromptHelper allows it; every success path calls
     * this right after launching the editor.
     */
    private void showRateDialog() {
        if (RatePromptHelper.shouldShowRatePrompt()) {
            new RateDialog(this).show();
        }
    }

    @Override
    public void initLayout() {
        // requestWindowFeature must come before setContentView, or the framework throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        startService(new Intent(this, BackgroundService.class));
    }

    @Override
    public void initData() {

    }

    @Override
    public void bindListeners() {
        findView(R.id.llPhoto).setOnClickListener(this);
        findView(R.id.llCarame).setOnClickListener(this);
        findView(R.id.llSnap).setOnClickListener(this);
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request codes match those passed to startActivityForResult in onClick: 1 and 3 are
        // gallery picks, 2 is the camera.
        switch (requestCode) {
            case 1:
            case 3:
                if (resultCode == Activity.RESULT_OK && intent != null) {
                    try {
                        Uri imagePath = intent.getData();
                        // Some sources return the image in the extras instead of getData, so
                        // CameraResultHelper is asked to pull a Uri from them; a null result ends
                        // handling with no editor launched.
                        if (imagePath == null && intent.getExtras() != null) {
                            imagePath = CameraResultHelper.getImageUriFromResult(getApplicationContext(), intent);
                        }
                        if (imagePath == null)
                            return;
                        Intent editIntent = new Intent(this, EditActivity.class);
                        editIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
                        // Only the second picker (request 3) marks the editor intent with the snap
                        // flag; request 1 sends the same Uri without it.
                        if (requestCode == 3)
                            editIntent.putExtra("snap", true);
                        startActivity(editIntent);
                        showRateDialog();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // without a result intent, falls through to the camera capture handling
            case 2: {
                try {
                    // The camera writes to the EXTRA_OUTPUT file set in onClick, so its Uri comes
                    // from captureUri rather than the result intent; if captureUri is null,
                    // nothing is launched.
                    if (captureUri == null)
                        return;
                    Intent editIntent = new Intent(this, EditActivity.class);
                    editIntent.putExtra(Intent.EXTRA_STREAM, captureUri);
                    startActivity(editIntent);
                    showRateDialog();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            default:
                return;
        }
    }

    // The camera may outlive this screen: captureUri is kept across its recreation.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // An absent key yields null, which makes a later camera result return without launching
        // the editor.
        captureUri = savedInstanceState.getParcelable("captureUri");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPhoto: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 1);
                break;
            }
            case R.id.llCarame:
                // Without mounted external storage the button does nothing: no capture starts and
                // captureUri is unchanged.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    File externalPath = new File(Environment.getExternalStorageDirectory().getPath()
                            + "/.tmpb" + "/");
                    externalPath.mkdirs();
                    // Every capture targets the same path under the hidden .tmpb folder.
                    captureFile = new File(externalPath, "capture.jpg");
                    captureUri = Uri.fromFile(captureFile);
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    startActivityForResult(captureIntent, 2);
                }
                break;

            case R.id.llSnap: {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, 3);
                break;
            }
        }
    }

}
