/*
 * Shows the leaderboard. onCreate binds the three top-rank labels and the reward ListView, shows a
 * progress dialog the user cannot cancel, and queues a GET request on the RequestHelper queue. The
 * response and error listeners are given this activity, and nothing in this file dismisses the
 * dialog or fills rankList, so that work is left to the code those listeners run. Back navigation
 * always returns to MyPoints.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.LeaderBoardRewardsListener;
import app.listeners.LeaderBoardErrorListener;

import app.leads.RankingEntry;

import app.network.JsonObjectRequest;
import http.Request;
import utils.RequestHelper;

import java.util.ArrayList;

public class LeaderBoard extends AppCompatActivity {
    /**
     * Public, so the listeners holding this activity can write the top three names and the list.
     */
    public TextView firstRankName,secondRankName,thirdRankName;
    public ListView rewardList;
    public RankingEntry rankEntry;
    /**
     * Starts empty and is not filled in this class.
     */
    public ArrayList<RankingEntry> rankList = new ArrayList<>();
    public ProgressDialog progressDialog;
    /**
     * Starts MyPoints and finishes this screen, so backing out lands on a new MyPoints screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,MyPoints.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board2);

        TextView textLeaderBoard = findViewById(R.id.tooltitle);
        textLeaderBoard.setText("LEADERBOARD");

        ImageView backButton = findViewById(R.id.back);
        backButton.setImageResource(R.drawable.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        firstRankName=findViewById(R.id.frst_rank_name);
        secondRankName=findViewById(R.id.scnd_rank_name);
        thirdRankName=findViewById(R.id.thrd_rank_name);
        rewardList=findViewById(R.id.lv_rewardList);

        // Shown before the request is queued and not cancellable, so the screen stays blocked
        // until a listener dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.. ");
        progressDialog.show();
        progressDialog.setCancelable(false);

        // Request the leaderboard data from the API
        String url_get = "https://backend.example/api/collect_sk";

        // GET with a null body; the listener objects receive this activity so that they can update
        // its views.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url_get, null, new LeaderBoardRewardsListener(this),new LeaderBoardErrorListener(this));

        // Add the request to the RequestQueue
        RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
    }
}
