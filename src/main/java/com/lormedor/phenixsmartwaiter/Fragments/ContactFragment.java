/*
 * Fills the about screen's holder with a page built by AboutBuilder: app name and icon, share and
 * rate actions, a company brief, social, email, messaging and website links, and the version shown
 * as the title. onCreateView inflates the layout and init calls loadAbout. loadAbout chooses one
 * of two builds by FlavorHelper.IsDriverMode(), and the two differ only in the mode-specific app
 * icon and photo.
 */
package com.lormedor.phenixsmartwaiter.Fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.lormedor.phenixsmartwaiter.Helpers.FlavorHelper;
import com.lormedor.phenixsmartwaiter.R;
import com.vansuita.materialabout.builder.AboutBuilder;

public class ContactFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain R.id.about, or the cast and addView in loadAbout fail.
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        init(view);
        return view;

    }
    /**
     * Only adds the about page; the fragment keeps no state.
     */
    private void init(View view) {
        loadAbout(view);

    }
    public void loadAbout(View view) {
        // Parsed once and shared by both branches. Some links are passed as strings through
        // toString and others as Uri objects.
        Uri facebook = Uri.parse("https://www.facebook.com/examplevendor");
        Uri youtube = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID");
        Uri website  = Uri.parse("http://www.vendor.example");
        Uri telegram = Uri.parse("https://t.me/examplevendor");
        // The built page is added as a child of this FrameLayout, so each call of loadAbout adds
        // another copy.
        FrameLayout flHolder = (FrameLayout) view.findViewById(R.id.about);
        // Driver mode uses the drive-thru icon and logo; otherwise the waiter artwork is used.
        if(FlavorHelper.IsDriverMode())
            flHolder.addView(
                    AboutBuilder.with(getActivity())
                            .setAppIcon(R.mipmap.ic_launcher)
                            .addShareAction(getActivity().getResources().getString(R.string.app_name) , "https://play.google.com/store/apps/details?id=lormedor.phenixsmartwaiter")
                            .addFiveStarsAction("lormedor.phenixsmartwaiter")
                            .setAppName(R.string.app_name)
                            .setAppIcon(R.mipmap.ic_launcher_drive)
                            .setPhoto(R.drawable.logo_drive_thru)
                            .setCover(R.mipmap.profile_cover)
                            .setLinksAnimated(true)
                            .setDividerDashGap(13)
                            .setName(R.string.app_name)
                            .setSubTitle("Example Vendor GbR")
                            .setLinksColumnsCount(3)
                            .setBrief(getActivity().getResources().getString(R.string.about_comp))
                            .addLink(R.drawable.facebook, R.string.facebook, facebook.toString() )
                            .addLink(R.drawable.youtube , R.string.youtube , youtube)
                            .addEmailLink("info@vendor.example")
                            .addWhatsappLink("Vendor", "+490000000000")
                            .addLink(R.drawable.telegram , R.string.telegram , telegram)
                            .addWebsiteLink(website.toString())
                            .setShowDivider(true)
                            .setVersionAsAppTitle()
                            .setActionsColumnsCount(2)
                            .setWrapScrollView(true)
                            .build()
            );
        else
            flHolder.addView(
                    AboutBuilder.with(getActivity())
                            .setAppIcon(R.mipmap.ic_launcher)
                            .addShareAction(getActivity().getResources().getString(R.string.app_name) , "https://play.google.com/store/apps/details?id=lormedor.phenixsmartwaiter")
                            .addFiveStarsAction("lormedor.phenixsmartwaiter")
                            .setAppName(R.string.app_name)
                            .setAppIcon(R.drawable.waiterapp)
                            .setPhoto(R.drawable.waiterapp)
                            .setCover(R.mipmap.profile_cover)
                            .setLinksAnimated(true)
                            .setDividerDashGap(13)
                            .setName(R.string.app_name)
                            .setSubTitle("Example Vendor GbR")
                            .setLinksColumnsCount(3)
                            .setBrief(getActivity().getResources().getString(R.string.about_comp))
                            .addLink(R.drawable.facebook, R.string.facebook, facebook.toString() )
                            .addLink(R.drawable.youtube , R.string.youtube , youtube)
                            .addEmailLink("info@vendor.example")
                            .addWhatsappLink("Vendor", "+490000000000")
                            .addLink(R.drawable.telegram , R.string.telegram , telegram)
                            .addWebsiteLink(website.toString())
                            .setShowDivider(true)
                            .setVersionAsAppTitle()
                            .setActionsColumnsCount(2)
                            .setWrapScrollView(true)
                            .build()
            );
    }
}
