/*
 * Decides at launch whether to show the intro, and shows a one-page intro whose Get Started button
 * leads to Login. Two flags in the "myPrefs" preferences drive it: clearedPrefData, set by
 * clearPreferences, and isIntroOpnend, set when Get Started is pressed. When clearedPrefData is
 * unset, the preferences are cleared and the cache directory is deleted. Once both flags are set,
 * onCreate goes straight to HomeDashboard or Login.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.leads.CountedAdapter;

import util.OnboardingItem;
import utils.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnBoarding extends AppCompatActivity {

    public Button nextButton, getStartedButton;
    public TabLayout tabIndicator;
    public Animation buttonAnimation;
    public TextView skipTxt;
    public static final int initialPage = 0;
    public ViewPager screenViewPager;
    public SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features have to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_on_boarding);
        sessionManager = new SessionManager(getApplicationContext());
        Log.e("IFF ", "onCreate: IFFFFFFFF" + getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("clearedPrefData", false));
        Log.e("IFFRRR ", "onCreate: IFFFFFFFF" + getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("isIntroOpnend", false));

        // With clearedPrefData set but isIntroOpnend unset, the intro is shown again without
        // clearing anything.
        if (getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("clearedPrefData", false)) {
            Log.e("IFF ", "onCreate: IFFFFFFFF");
            if (getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("isIntroOpnend", false)) {
                // SessionManager picks the target: HomeDashboard for a logged-in session, Login
                // otherwise.
                Intent intent = sessionManager.isLoggedIn() ? new Intent(OnBoarding.this, HomeDashboard.class) : new Intent(getBaseContext(), Login.class);
                startActivity(intent);
                finish();
            }

        } else {
            Log.e("ELSEEEEEEEE ", "onCreate: ELSEEEEEEEE");

            // clearPreferences also sets clearedPrefData, so a later launch takes the branch above
            // instead.
            clearPreferences();

            try{
                // Failures here are ignored, including a false result from deleteRecursively; the
                // cache directory itself is removed along with its contents.
                deleteRecursively(getCacheDir());
            }
            catch (Exception e){}
        }


        nextButton = findViewById(R.id.btn_next);
        getStartedButton = findViewById(R.id.btn_get_started);
        tabIndicator = findViewById(R.id.tab_indicator);

        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);
        skipTxt = findViewById(R.id.tv_skip);

        final List<OnboardingItem> mList = new ArrayList<>();

        String.valueOf(Html.fromHtml("Are you an associate of Northwind Academy?<br>we bring to you SkillKonnect, an application which helps you to refer unskilled people to get skilled\u00a0 & Employed"));
        String.valueOf(Html.fromHtml("SkillKonnect revolutionizes the technology to transfer and maintain bulk data ,<br>administration details, enquiry details<br>seminar(conducting details) for the schools and colleges to maintain with proper management."));
        // The pager gets this single item, and setupWithViewPager creates one tab for each page.
        mList.add(new OnboardingItem("Skill Konnect", String.valueOf(Html.fromHtml("Skill Konnect App - Connecting people with skills<br>Be a saviour - Help people to get the job<br>Refer and Earn")), R.drawable.partnership));

        screenViewPager = findViewById(R.id.screen_viewpager);
        final CountedAdapter countedAdapter = new CountedAdapter(this, mList);
        screenViewPager.setAdapter(countedAdapter);
        tabIndicator.setupWithViewPager(screenViewPager);

        // With one page there is nothing to advance to, so Next switches straight to the Get
        // Started state.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int initialPage = screenViewPager.getCurrentItem();
                showGetStarted();
            }
        });

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showGetStarted();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

        };
        // Register the tab listener only once
        tabIndicator.addOnTabSelectedListener(tabSelectedListener);

        getStartedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), Login.class));

                // clearPreferences runs before isIntroOpnend is written, so its clear cannot wipe
                // that flag; after this both flags are true.
                clearPreferences();

                SharedPreferences sharedPreferencesIntroScreen = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
                SharedPreferences.Editor editoron = sharedPreferencesIntroScreen.edit();
                editoron.putBoolean("isIntroOpnend", true);
                editoron.apply();

                finish();
            }
        });

        skipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mList.size() is one past the last index; ViewPager clamps it to the last page,
                // which with one item is page 0.
                screenViewPager.setCurrentItem(mList.size());
            }
        });

    }

    /**
     * INVISIBLE keeps the hidden views' space, so the layout does not shift when the button
     * appears.
     */
    private void showGetStarted() {

        nextButton.setVisibility(View.INVISIBLE);
        getStartedButton.setVisibility(View.VISIBLE);
        skipTxt.setVisibility(View.INVISIBLE);
        tabIndicator.setVisibility(View.INVISIBLE);

        getStartedButton.setAnimation(buttonAnimation);
    }

    /**
     * Deletes depth-first because File.delete removes only empty directories; for dir/a/b.txt it
     * deletes b.txt, then a, then dir. It stops and returns false at the first failure, and also
     * returns false for null or for a path that is neither a file nor a directory.
     */
    public static boolean deleteRecursively(File dir) {
        if (dir!=null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
            return dir.delete();
        }
        else if(dir!= null && dir.isFile()) {
            return dir.delete();
        }
        else {
            return false;
        }
    }

    /**
     * Wipes every key in "myPrefs" and then sets clearedPrefData to true. Both edits go through
     * apply, which writes asynchronously but keeps their order, so the flag survives the clear.
     */
    public final void clearPreferences() {

        SharedPreferences myPrefs = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        myPrefs.edit().clear().apply();
        SharedPreferences sharedPreferencesIntroScreen = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editoron = sharedPreferencesIntroScreen.edit();
        editoron.putBoolean("clearedPrefData", true);
        editoron.apply();

    }
}
