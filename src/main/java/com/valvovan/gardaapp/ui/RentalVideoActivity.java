/*
 * Reads one rental video from the launching intent and fills the title, story, price and thumbnail
 * views from it. The price string is read once in onCreate and is both shown and passed on
 * unchanged, so the payment screen gets the same value the user saw.
 */
package com.valvovan.gardaapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.pojo.AllRentalVideoModel;

/**
 * Shows one rental (the "allObj" of the "bundle" extra) with its price; Rent opens RentalUpiPayment.
 */
public class RentalVideoActivity extends BaseActivity {
    private Toolbar toolbar;
    private ImageView btnBack, thumbImg;
    private TextView txtTitle, titleTv, storyTv, priceTv;
    private Button rentBtn;
    private AllRentalVideoModel rentalVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rental_video);

        // The launching intent must carry a "bundle" extra holding the parcelled model under
        // "allObj"; every later line depends on it.
        rentalVideo = getIntent().getBundleExtra("bundle").getParcelable("allObj");
        toolbar  = findViewById(R.id.toolBar);
        btnBack  = toolbar.findViewById(R.id.backBtn);
        txtTitle = toolbar.findViewById(R.id.title);
        thumbImg = findViewById(R.id.thumb_img);
        titleTv  = findViewById(R.id.video_title);
        storyTv  = findViewById(R.id.story_line_tv);
        priceTv  = findViewById(R.id.price_tv);
        rentBtn  = findViewById(R.id.rentBtn);
        initToolBar();

        String price = rentalVideo.getRentPriceVdo().getmPrice();
        titleTv.setText(rentalVideo.getTitle());
        storyTv.setText(rentalVideo.getDescription());
        // Puts the rupee sign before the raw string, so "49" shows as "₹49"; no number formatting
        // is applied.
        priceTv.setText("₹" + price);
        // Only the first thumbnail is loaded. The placeholder logo shows while it loads, and
        // fitCenter keeps the whole image inside the view.
        if (rentalVideo.getThms() != null) {
            Glide.with(this).load(Uri.parse(rentalVideo.getThms().get(0).getThumb())).apply(new RequestOptions().placeholder(R.drawable.garda_main_logo).fitCenter()).into(thumbImg);
        }
        rentBtn.setOnClickListener(view -> {
            Intent intent = new Intent(this, RentalUpiPayment.class);
            intent.putExtra("price", price);
            // Both extras travel as Strings, and the id is converted with String.valueOf.
            intent.putExtra("vdoId", String.valueOf(rentalVideo.getId()));
            startActivity(intent);
        });
    }

    private void initToolBar() {
        txtTitle.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.VISIBLE);
        txtTitle.setText(getString(R.string.rental));
        btnBack.setOnClickListener(view -> finish());
    }
}
