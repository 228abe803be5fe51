/*
 * Shows the chip list that MainActivity loaded in a RecyclerView, and turns a tap on a chip into a
 * claim request plus opening the chip's link, sometimes after a Unity video ad. The tap handler
 * stores the tapped index in selectedPosition, and onUnityAdsFinish reads it later to open that
 * same link once the video ends. Two banner sources share bannerContainer: a Facebook AdView
 * requested in onCreate, and a Unity BannerView created on the first ready event for the Banner
 * placement. A sliding side menu wires Home, Share, Rate Us and Our Apps entries to the share,
 * rate and developer-page helpers.
 */
package com.syririo.ducasinofreechips;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syririo.ducasinofreechips.adapter.ChipClickListener;
import com.syririo.ducasinofreechips.adapter.ChipsAdapter;
import com.syririo.ducasinofreechips.menu.MenuItem;
import com.syririo.ducasinofreechips.menu.SlidingMenu;
import com.syririo.ducasinofreechips.webservice.ChipsWebService;
import com.syririo.ducasinofreechips.webservice.ResponseCallback;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/**
 * Implements IUnityAdsListener so UnityAds reports ready, start, finish and error events to this
 * activity. It registers itself in onCreate and unregisters in onDestroy.
 */
public class ChipsListActivity extends AppCompatActivity implements IUnityAdsListener {

    RecyclerView chipsRecyclerView;
    ChipsAdapter adapter;
    ImageView menuIcon,mailIcon;
    SlidingMenu menu;
    /**
     * Index of the last tapped chip, or -1 before any tap. onUnityAdsFinish opens a link only when
     * this is 0 or more, so a video that finishes before any tap opens nothing.
     */
    int selectedPosition=-1;

    private String gameId = "YOUR_UNITY_GAME_ID";

    private RelativeLayout bannerContainer;
    AdView adView;
    /**
     * Stays null until the Banner placement first reports ready. onUnityAdsReady checks for null,
     * so the banner is created and added to bannerContainer only once.
     */
    BannerView bottomBanner;

    /**
     * Builds the sliding menu, attaches it to this activity and wires the toolbar menu icon to
     * open it. Home only closes the menu; the other three entries close it and then run their
     * action.
     */
    private void setupMenu() {
        setSupportActionBar(findViewById(R.id.toolbar));

        menuIcon=findViewById(R.id.ivmenu);
        menu = new SlidingMenu(this);
        menu.setUse3D(true);
        menu.setSwipeDirectionDisable(1);

        menu.setBackground(R.drawable.bb);
        menu.attachToActivity(this);
        menu.setMenuListener(new SlidingMenu.MenuListener() {
            @Override
            public void onMenuOpened() {
            }

            @Override
            public void onMenuClosed() {
            }
        });
        menu.setScaleValue(0.6f);
        MenuItem menuItem1 = new MenuItem(this, R.drawable.ic_home, "Home");
        MenuItem menuItem2 = new MenuItem(this, R.drawable.share, "Share");
        MenuItem menuItem3 = new MenuItem(this, R.drawable.star, "Rate Us");
        MenuItem menuItem4 = new MenuItem(this, R.drawable.oa, "Our Apps");

        menuItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                menu.closeMenu();
            }
        });
        menuItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
                shareApp();
            }
        });
        menuItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
                rateApp();
            }
        });
        menuItem4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.closeMenu();
                openDeveloperPage();
            }
        });

        menu.addMenuItem(menuItem1, 0);
        menu.addMenuItem(menuItem2, 0);
        menu.addMenuItem(menuItem3, 0);
        menu.addMenuItem(menuItem4, 0);

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.openMenu(0);
            }
        });


    }

    /**
     * Creates a 320 by 50 Unity banner for the placement named Banner, the same name
     * onUnityAdsReady checks. It adds the banner to bannerContainer and starts loading;
     * BannerListener handles visibility.
     */
    void loadBanner() {
        Log.e("mybannercall","true");

        // Create a new banner at the specific size
        bottomBanner = new BannerView(this, "Banner", new UnityBannerSize(320, 50));
        // Set the listener for banner lifecycle events
        bottomBanner.setListener(new BannerListener());
        // Add banner to your view hierarchy
        bannerContainer.addView(bottomBanner);
        // Load an ad into the banner
        bottomBanner.load();
    }

    /**
     * Tries the store app's market scheme for the publisher search first. If no installed app
     * handles that scheme, ActivityNotFoundException is caught and the same publisher opens on the
     * web store page instead.
     */
    public void openDeveloperPage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+ "Example+Studio")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + "Example+Studio")));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chips_list);

        // bannerContainer has to be found before the Facebook AdView is added below, and before
        // any Unity ready event can reach loadBanner.
        bannerContainer=findViewById(R.id.banner_container);
        setupMenu();

        mailIcon=findViewById(R.id.ivmail);
        chipsRecyclerView = findViewById(R.id.rvChips);

        mailIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_SENDTO with a mailto URI offers only apps that handle mailto. The
                    // address, subject and body are URI-encoded so spaces and symbols survive
                    // inside the query string.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    emailIntent.setData(Uri.parse("mailto:" + Uri.encode("contact@chipsapp.example") + "?subject=" +
                            Uri.encode("Contact - DoubleUU Casino Chips free") + "&body=" + Uri.encode("")));
                    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ChipsListActivity.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();

                }
            }
        });

        // The adapter reads the same static list as MainActivity.chips. Changes made to it by
        // claimChip callbacks appear after notifyDataSetChanged.
        adapter=new ChipsAdapter(MainActivity.chips, this, new ChipClickListener() {
            @Override
            public void onChipClick(int chipId, int position) {
                selectedPosition=position;
                // The claim request goes out on every tap, before and apart from the video or link
                // step. The link still opens even when the claim later fails.
                claimChip(chipId,position);
                // If the video placement is not ready, the link opens at once for any position.
                // Example: with video ready, tapping position 4 gives 4%2==0 and shows the video,
                // while position 5 opens its link straight away.
                if (UnityAds.isReady("video")){
                    // Even positions show a video first; the link opens when it finishes
                    if (selectedPosition%2==0)
                    {UnityAds.show(ChipsListActivity.this, "video");}
                   else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.chips.get(position).getLink()));
                        startActivity(intent);
                    }
                }
                else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.chips.get(position).getLink()));
                    startActivity(intent);

                }

            }
        });
        try {
            // Inside a try, so a failure creating or adding the Facebook banner is only logged and
            // the list still gets its adapter below.
            adView = new AdView(this, "YOUR_FACEBOOK_LIST_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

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
                    // Hiding the whole container also hides the Unity BannerView it may hold. Only
                    // a later Unity onBannerLoaded makes it visible again.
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
        chipsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        chipsRecyclerView.setAdapter(adapter);

        // The listener is registered before initialize, so the ready events that drive loadBanner
        // and the video check reach this activity.
        UnityAds.addListener(this);
        UnityAds.initialize(this, gameId,false);
        Log.e("unityads","true4");

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops UnityAds from calling back into this activity after it is destroyed,
        // such as onUnityAdsFinish starting an activity.
        UnityAds.removeListener(this);
        if (adView!=null)
        {adView.destroy();}
        super.onDestroy();
    }


    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        Log.e("Adstatus","onUnityAdsError"+message);

    }
    @Override
    public void onUnityAdsFinish(String zone, UnityAds.FinishState finishState) {
        Log.e("Adstatus","onUnityAdsFinish"+zone+"se"+selectedPosition);

        // Every finish state, including a skipped or failed video, opens the link for the last
        // tapped position. Zone names are compared without regard to case.
        if (zone.equalsIgnoreCase("video")){
            if (selectedPosition>=0){
                // selectedPosition indexes the shared list as it is when the video finishes, not a
                // copy taken at tap time.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MainActivity.chips.get(selectedPosition).getLink()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onUnityAdsReady(String zone) {
        Log.e("Adstatus","onUnityAdsReady"+zone);

        // The Unity banner is created only when the "Banner" placement first reports ready. Later
        // ready events for it keep the BannerView already in bannerContainer.
        if (zone.equalsIgnoreCase("Banner") && bottomBanner==null)
        loadBanner();


    }

    @Override
    public void onUnityAdsStart(String zone) {
        Log.e("Adstatus","onUnityAdsStart");


        // Called when the user opens the ad.  At this point,
        // UnityAds is visible to the user.
    }



    /**
     * Opens this app's own store listing by its package name, through the market scheme first. If
     * no app handles that scheme, it falls back to the http web listing.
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
     * Sends a plain-text share through a chooser, with a fixed subject and a body holding this
     * package's store link. Any exception is caught and dropped, so a failed share shows nothing.
     */
    void shareApp() {
        try {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSubText = "Animal Sounds";
            String shareBodyText = "\nDownload DoubleUU Casino Free chips application and share with your freinds \n\n"
                    + "https://play.google.com/store/apps/details?id=" + "com.syririo.ducasinofreechips" + "\n\n";

            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubText);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
            startActivity(Intent.createChooser(sharingIntent, "Share With"));
        } catch (Exception e) {

        }
    }


    /**
     * Sends the chip id with the device's ANDROID_ID to ChipsWebService. On success it marks the
     * entry at the captured position as claimed (1) and refreshes the whole adapter; failure only
     * logs.
     */
    void claimChip(int id,int position)
    {

        String androidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        new ChipsWebService().claimChip(new ResponseCallback() {
            @Override
            public void ResponseSuccessCallBack(Object obj) {
                Log.e("responseSuccess",""+obj.toString());

                // position is the index captured at tap time, applied to the shared list as it
                // stands when the response arrives.
                MainActivity.chips.get(position).setClaimed(1);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void ResponseFailCallBack(Object obj) {
                Log.e("responseSuccessf",""+obj.toString());
            }
        },id,androidId);
    }



    /**
     * Only onBannerLoaded changes the UI, by making bannerContainer visible. A failed load only
     * logs, so the container keeps whatever visibility the Facebook callbacks last set.
     */
    class BannerListener implements BannerView.IListener {

        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            Log.d("SupportTest", "Banner Error"+ errorInfo.errorMessage);
        }

        public void onBannerLeftApplication(BannerView bannerAdView) {}

        public void onBannerLoaded(BannerView bannerAdView) {
            Log.e("BannerStatus","onBannerLoaded");

            bannerContainer.setVisibility(View.VISIBLE);
        }

        public void onBannerClick(BannerView bannerAdView) {}
    }
}
