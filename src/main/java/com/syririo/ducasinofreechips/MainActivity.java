/*
 * Home screen that loads the chip list from ChipsWebService into the static chips list, which
 * ChipsListActivity reads and updates. onCreate requests a Facebook banner and starts a load when
 * a network is connected, or shows a no-internet dialog when it is not. Tapping the chips entry
 * opens ChipsListActivity only if the list already has entries; otherwise it retries the load or
 * shows the dialog again. The share, rate and more-apps entries launch share or store intents, and
 * onDestroy empties the list and destroys the banner.
 */
package com.syririo.ducasinofreechips;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syririo.ducasinofreechips.dialog.LoadingDialog;
import com.syririo.ducasinofreechips.model.GetChipsModel;
import com.syririo.ducasinofreechips.webservice.ChipsWebService;
import com.syririo.ducasinofreechips.webservice.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    LinearLayout chipsLayout, shareLayout, rateLayout, moreAppsLayout;
    /**
     * Static so both activities share it. loadChips replaces its contents, ChipsListActivity reads
     * it by position and marks entries claimed, and onDestroy here clears it. An empty list is
     * what the chips entry treats as not yet loaded.
     */
    public static List<GetChipsModel.DataBean> chips=new ArrayList<>();
    private RelativeLayout bannerContainer;
    AdView adView;

    /**
     * The single button only dismisses the dialog. Retrying is left to the next tap on the chips
     * entry.
     */
    public void showNoInternetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No internet Connection");
        builder.setMessage("Please turn on internet connection to continue");
        builder.setPositiveButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * Shows the loading dialog, then asks ChipsWebService for chips for this device's ANDROID_ID.
     * Both callbacks dismiss the dialog, so it closes whichever way the request ends.
     */
    void loadChips()
    {
        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.e("myuniqueid",""+androidId);
        LoadingDialog.show(this);
        ChipsWebService chipsWebService=new ChipsWebService();
        chipsWebService.getChips(androidId, new ResponseCallback() {
            @Override
            public void ResponseSuccessCallBack(Object obj) {
                LoadingDialog.dismiss();

                // The success callback has to pass a GetChipsModel here; any other type fails this
                // cast.
                GetChipsModel chipsModel= (GetChipsModel) obj;
                Log.e("responseSuccess",""+chipsModel.getData().size());
                // The response replaces the list, as an earlier startup call could still be in
                // flight. The activity does not navigate once the load finishes; the user has to
                // tap again.
                chips.clear();
                chips.addAll(chipsModel.getData());
            }

            @Override
            public void ResponseFailCallBack(Object obj) {
                LoadingDialog.dismiss();

                // The list is left untouched on failure. If it was empty, the next tap on the
                // chips entry starts another load.
                Toast.makeText(MainActivity.this,"Something want wrong",Toast.LENGTH_SHORT).show();
                Log.e("responseSuccessf",""+obj.toString());
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ImageView menuIcon=findViewById(R.id.ivmenu);

        bannerContainer=findViewById(R.id.banner_container);
        chipsLayout = findViewById(R.id.llChips);
        shareLayout = findViewById(R.id.llScore);
        rateLayout = findViewById(R.id.llRateus);
        moreAppsLayout = findViewById(R.id.llmoreapp);
        // Share, rate and more-apps entries call the same kind of intent helpers as the list
        // screen's side menu.
        shareLayout.setOnClickListener(view -> {
            shareApp();
        });
        rateLayout.setOnClickListener(view -> rateApp());
        moreAppsLayout.setOnClickListener(view -> openDeveloperPage());
        chipsLayout.setOnClickListener(view -> {
            // A non-empty list means some load has finished, so the list screen opens. With an
            // empty list this tap only starts a load, or shows the dialog when offline.
            if (chips.size()>0)
                startActivity(new Intent(MainActivity.this,ChipsListActivity.class));
            else {
                if(isNetworkAvailable()) {
                   loadChips();
                } else {
                    showNoInternetDialog();
                }


            }
        });
        // Inside a try, so a failure creating the banner only logs, and the network check and
        // start-up load below still run.
        try {
            adView = new AdView(this, "YOUR_FACEBOOK_MAIN_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

            bannerContainer.addView(adView);

            // Set an AdListener for the AdView
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    Log.e("adstatus","show");
                    bannerContainer.setVisibility(View.VISIBLE);
                }
                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.e("adstatus","hider");
                    // A failed ad hides the whole banner container, so no empty space is left
                    // above the layout's other views.
                    bannerContainer.setVisibility(View.GONE);
                }
                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }
                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });
            // Request an ad
            adView.loadAd();
        }
        catch (Exception e)
        { Log.e("adstatus","show"+e.getLocalizedMessage());

            e.printStackTrace();
        }
        // Start-up load, so the list is usually filled before the user first taps the chips entry.
        if(isNetworkAvailable()) {

            loadChips();

        } else {
            showNoInternetDialog();
        }

    }

    @Override
    protected void onDestroy() {

        // Empties the shared list, so the next MainActivity starts with an empty list and reloads
        // it in onCreate. Exceptions here are ignored so adView is still destroyed.
        try {
            if (chips!=null)
            {
                chips.clear();
            }
        }
        catch (Exception e){

        }
        if (adView!=null)
        {adView.destroy();}

        super.onDestroy();

    }


    /**
     * Returns false when there is no active network, because getActiveNetworkInfo returns null
     * then. Otherwise the network must be both connected and available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();
    }


    /**
     * Opens the publisher's store search through the market scheme, and falls back to the web
     * developer page when no app handles that scheme.
     */
    public void openDeveloperPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ "Example+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "Example+Studio")));
        }
    }


    /**
     * Opens this package's store listing: the market scheme first, then the http web listing on
     * ActivityNotFoundException.
     */
    public void rateApp() {
        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
            startActivity(rateIntent);
        }
    }

    /**
     * Same plain-text chooser share as the list screen, with a different subject and body text. A
     * failure here is logged rather than dropped silently.
     */
    void shareApp() {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSubText = "DoubleUU";
            String shareBodyText = "\nDownload DoubleUU Free chips application and share with your freinds \n\n"
                    + "https://play.google.com/store/apps/details?id=" + "com.syririo.ducasinofreechips" + "\n\n";

            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubText);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sharingIntent, "Share With"));
        } catch (Exception e) {
            Log.e("shareerror", "true");
        }
    }

}
