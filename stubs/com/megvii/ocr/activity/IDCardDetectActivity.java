/*
 * Stand-in of the ID-card SDK's scan screen (a device camera): it answers at once with a plain generated picture (JPEG) of
 * the card side set in Configuration, under "idcardimg_bitmap".
 */
package com.megvii.ocr.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

public class IDCardDetectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int side = getSharedPreferences("megvii_ocr", MODE_PRIVATE).getInt("cardType", 1);
        Bitmap picture = Bitmap.createBitmap(86, 54, Bitmap.Config.ARGB_8888);
        picture.eraseColor(side == 2 ? Color.LTGRAY : Color.WHITE);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        setResult(RESULT_OK, new Intent().putExtra("idcardimg_bitmap", jpeg.toByteArray()));
        finish();
    }
}
