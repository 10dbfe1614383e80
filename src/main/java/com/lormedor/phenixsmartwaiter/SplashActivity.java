package com.lormedor.phenixsmartwaiter;

import android.content.Intent;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

public class SplashActivity extends AwesomeSplash {

    public static final String DROID_LOGO ="M12,3L4,9v12h16V9L12,3zM12.5,12.5c0,0.83 -0.67,1.5 -1.5,1.5v4h-1v-4c-0.83,0 -1.5,-0.67 -1.5,-1.5v-3h1v3H10v-3h1v3h0.5v-3h1V12.5zM15,18h-1v-3.5h-1v-3c0,-1.1 0.9,-2 2,-2V18z";


    @Override
    public void initSplash(ConfigSplash configSplash) {

        /* you don't have to override every property */

        //Customize Circular Reveal
        configSplash.setBackgroundColor(R.color.colorPrimaryDark); //any color you want form colors.xml
        configSplash.setAnimCircularRevealDuration(1000); //int ms
        configSplash.setRevealFlagX(4);
        configSplash.setRevealFlagY(2);

        //Customize Logo
        configSplash.setTitleSplash(getResources().getString(R.string.app_name));
        if("full".equals(Settings.ModeDrive)){
            configSplash.setTitleTextColor(R.color.white);
            configSplash.setLogoSplash(R.drawable.logo_drive_thru); //or any other drawable
            configSplash.setAnimLogoSplashDuration(1000); //int ms
            configSplash.setAnimLogoSplashTechnique(Techniques.RollIn);
        }else {
            configSplash.setTitleTextColor(R.color.white);
            configSplash.setLogoSplash(R.mipmap.ic_launcher); //or any other drawable
            configSplash.setAnimLogoSplashDuration(1000); //int ms
            configSplash.setAnimLogoSplashTechnique(Techniques.BounceInDown);
        }

        configSplash.setTitleTextSize(30f); //float value
        configSplash.setAnimTitleDuration(3000);
        configSplash.setAnimTitleTechnique(Techniques.BounceInDown);
        configSplash.setTitleFont("fonts/volatire.ttf"); //provide string to your font located in assets/fonts/
    }

    @Override
    public void animationsFinished() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
