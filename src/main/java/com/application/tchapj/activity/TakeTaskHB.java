/*
 * Shows the image named by the IMG_URL extra, or an empty view when the extra is missing or empty.
 * Tapping the image loads it again as a bitmap through Glide. The bitmap is written to a file with
 * Util.saveBitmap, inserted into the MediaStore images, and announced with a media-scan broadcast.
 * The progress dialog shown on tap is closed on each path: a failed save, the end of the insert
 * step, or a failed load. A separate helper copies one file to another.
 */
package com.application.tchapj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.application.tchapj.R;
import com.application.tchapj.databinding.ActivityTakeTaskHbBinding;
import com.application.tchapj.utils.Util;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mob.secverify.ui.component.CommonProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TakeTaskHB extends AppCompatActivity {
    ActivityTakeTaskHbBinding takeTaskHbBinding;
    public static final String TAG = "TakeTaskHB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("IMG_URL");
        takeTaskHbBinding = DataBindingUtil.setContentView(this, R.layout.activity_take_task_hb);
        // Null and an empty string both count as no image.
        if (url != null && !"".equals(url)) {
            Glide.with(this).load(url)
                    .placeholder(R.drawable.jz_loading_bg)
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(takeTaskHbBinding.contentIm);
            takeTaskHbBinding.contentIm.setOnClickListener(v -> {
                CommonProgressDialog.showProgressDialog(this);
                // A second load as a Bitmap, because saving needs the pixels and not the drawable
                // already shown in the view.
                Glide.with(TakeTaskHB.this)
                        .asBitmap()
                        .load(url)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                String fileName = "tg" + ".jpg";
                                // A null path means the bitmap could not be written, so the flow
                                // stops here after closing the dialog.
                                String imagePath = Util.saveBitmap(resource, fileName);
                                if (imagePath == null) {
                                    CommonProgressDialog.dismissProgressDialog();
                                    Toast.makeText(TakeTaskHB.this, "保存失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                try {
                                    // Only FileNotFoundException is caught, and its message is
                                    // shown as a toast; the dialog is closed below either way.
                                    MediaStore.Images.Media.insertImage(
                                            TakeTaskHB.this.getContentResolver(), imagePath, "", null);
                                    Toast.makeText(TakeTaskHB.this, "～已保存到相册～", Toast.LENGTH_SHORT).show();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    Toast.makeText(TakeTaskHB.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                }
                                CommonProgressDialog.dismissProgressDialog();
                                File file = new File(imagePath);
                                // Asks the media scanner to index the file at imagePath.
                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(file);
                                intent.setData(uri);
                                sendBroadcast(intent);
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // No bitmap arrives, so the dialog is closed here instead.
                                CommonProgressDialog.dismissProgressDialog();
                            }
                        });

            });
        } else {
            takeTaskHbBinding.empty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Streams sourceFile into destiFile in 1024-byte chunks. Any exception is printed, not
     * rethrown, so callers get no sign of failure.
     */
    public void copy(File sourceFile, File destiFile) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(sourceFile);
            fos = new FileOutputStream(destiFile);
            byte[] buffer = new byte[1024];
            int iLen;
            // read returns -1 at end of file, which ends the loop.
            while ((iLen = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, iLen);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in finally, so they are released whether or not the copy
            // threw.
            try {
                if (fis != null) fis.close();
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
