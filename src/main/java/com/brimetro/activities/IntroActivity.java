/*
 * Shows an intro screen with a start button and a button that swaps images. Start opens
 * HomeActivity and finishes this activity. The swap button flips imageNo between 1 and 2, and each
 * tap loads a new picture into the permission image view and a new arrow onto the button itself
 * through Glide.
 */
package com.brimetro.activities;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brimetro.R;
import com.brimetro.glide.GlideApp;

public class IntroActivity extends AppCompatActivity implements View.OnClickListener {

    Button getStartedButton;
    ImageView permissionScreen;
    ImageView changeImage;
    /**
     * Which pair loads on the next tap: 1 loads the usage-permission image with a left arrow, 2
     * loads the app-select image with a right arrow.
     */
    int imageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        getStartedButton = (Button) findViewById(R.id.start);
        permissionScreen = (ImageView) findViewById(R.id.permission_imageview);
        changeImage = (ImageView) findViewById(R.id.change_image_button);

        getStartedButton.setOnClickListener(this);
        changeImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                startActivity(new Intent(IntroActivity.this, HomeActivity.class));
                // Finishing takes the intro off the back stack, so Back from HomeActivity does not
                // return here.
                finish();
                break;

            case R.id.change_image_button:
                if (imageNo == 1) {
                    GlideApp.with(IntroActivity.this).load(R.drawable.usage_permission).override(225, 400).into(permissionScreen);
                    GlideApp.with(IntroActivity.this).load(R.drawable.ic_keyboard_arrow_left_black_24px).override(225, 400).into(changeImage);
                    imageNo = 2;
                } else if (imageNo == 2) {
                    GlideApp.with(IntroActivity.this).load(R.drawable.usage_app_select_scree).into(permissionScreen);
                    GlideApp.with(IntroActivity.this).load(R.drawable.ic_keyboard_arrow_right_black_24px).into(changeImage);
                    imageNo = 1;
                }
                break;
        }
    }
}
