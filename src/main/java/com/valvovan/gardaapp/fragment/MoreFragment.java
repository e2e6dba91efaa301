/*
 * Shows the "more" menu. After inflating its layout it binds eight tappable views to a single
 * click handler. That handler opens one screen per item: subscription, an in-app web page for each
 * of the three policy texts, the store listing, or sign-out, which clears the saved login and
 * returns to the login screen.
 */
package com.valvovan.gardaapp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.valvovan.gardaapp.R;
import com.valvovan.gardaapp.network.response.UserResponse;
import com.valvovan.gardaapp.ui.LoginActivity;
import com.valvovan.gardaapp.ui.SubscriptionActivity;
import com.valvovan.gardaapp.ui.WebViewActivity;
import com.valvovan.gardaapp.utils.SharedPrefManager;

public class MoreFragment extends Fragment implements View.OnClickListener {

    private View root_view;
    private ImageView searchBtn,profileBtn;
    private UserResponse userResponse;
    private String token;
    private LinearLayout subscriptionLay,signOutLay,rpLay,ppLay,tcLay,rateLay;
    private Intent intent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root_view=inflater.inflate(R.layout.fragment_more, container, false);
        if (userResponse!=null){
            token=userResponse.getToken();
        }
        initi();
        return root_view;
    }
    /**
     * Must run after root_view is inflated, since every view lookup goes through it.
     */
    private void initi(){
        searchBtn=root_view.findViewById(R.id.searchBtn);
        profileBtn=root_view.findViewById(R.id.profileBtn);
        subscriptionLay=root_view.findViewById(R.id.linearLayoutSubscription);
        signOutLay=root_view.findViewById(R.id.linearLayoutLogout);
        rateLay=root_view.findViewById(R.id.linearLayoutRate);
        ppLay=root_view.findViewById(R.id.linearLayoutPrivacy);
        tcLay=root_view.findViewById(R.id.linearLayoutTerms);
        rpLay=root_view.findViewById(R.id.linearLayoutRefund);
        searchBtn.setOnClickListener(this);
        profileBtn.setOnClickListener(this);
        subscriptionLay.setOnClickListener(this);
        signOutLay.setOnClickListener(this);
        ppLay.setOnClickListener(this);
        tcLay.setOnClickListener(this);
        rpLay.setOnClickListener(this);
        rateLay.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case starts its own screen; the three policy rows reuse the intent field and differ
        // only in the "url" extra passed to WebViewActivity.
        switch (view.getId()){
            case R.id.searchBtn:
                startActivity(new Intent(getContext(), SearchFragment.class));
                break;
            case R.id.profileBtn:
                startActivity(new Intent(getContext(), ProfileFragment.class));
                break;
            case R.id.linearLayoutSubscription:
                startActivity(new Intent(getContext(), SubscriptionActivity.class));
                break;
            case R.id.linearLayoutLogout:
                // The stored login is cleared before the login screen opens, and the hosting
                // activity is finished so back cannot return to the signed-in screens.
                SharedPrefManager.getInstance(getContext()).logout();
                startActivity(new Intent(getContext(), LoginActivity.class));
                getActivity().finish();
                break;
            case R.id.linearLayoutPrivacy:
                intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","http://streamsite.example/privacy.html");
                startActivity(intent);
                break;
            case R.id.linearLayoutTerms:
                intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","http://streamsite.example/terms.html");
                startActivity(intent);
                break;
            case R.id.linearLayoutRefund:
                intent=new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url","http://streamsite.example/refund.html");
                startActivity(intent);
                break;
            case R.id.linearLayoutRate:
                // First tries the store app through a market: URI built from this app's own
                // package name.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // To count with Play market backstack, After pressing back button,
                // to taken back to our application, we need to add following flags to intent.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
                }
                break;

        }
    }
}
