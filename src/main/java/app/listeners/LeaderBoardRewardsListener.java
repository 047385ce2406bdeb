/*
 * Fills the LeaderBoard screen from a rewards response. Each element of the "ba" array becomes a
 * RankingEntry appended to board.rankList, and the first three also label the podium views. The
 * list is then bound to rewardList through a RankingAdapter. The progress dialog is dismissed at
 * the end whether parsing succeeds or not.
 */
package app.listeners;

import android.util.Log;

import com.google.gson.Gson;
import app.leads.RankingAdapter;
import app.leads.RankingEntry;
import app.leads.RewardsResponse;
import fenmevik.cedp.skill_konnect.activities.LeaderBoard;
import http.Response;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaderBoardRewardsListener implements Response.Listener {
    public final LeaderBoard board;

    @Override
    public void onResponse(Object response) {
        JSONObject rewardres = (JSONObject) response;
        Log.e("rewards ", "onResponse: "+rewardres );
        Gson jsonDecoder=new Gson();
        Objects.requireNonNull(board);
        RewardsResponse rewards= jsonDecoder.fromJson(rewardres.toString(),RewardsResponse.class);

        Objects.requireNonNull(board);
        try {
            JSONArray rewardarr = rewardres.getJSONArray("ba");
            for(int j=0; j<rewardarr.length(); j++) {
                JSONObject obj = rewardarr.getJSONObject(j);
                // board.rankEntry is replaced on every pass, so after the loop it holds the last
                // element's entry.
                board.rankEntry=new RankingEntry();
                obj.getString("id");
                board.rankEntry.name= obj.getString("name");

                if(j==0){
                    // The podium text is the name, a line break, then the reward, for example the
                    // name followed by "\n500".
                    board.firstRankName.setText(obj.getString("name")+"\n"+obj.getString("reward"));
                }
                if(j==1){
                    board.secondRankName.setText(obj.getString("name")+"\n"+obj.getString("reward"));
                }
                if(j==2){
                    board.thirdRankName.setText(obj.getString("name")+"\n"+obj.getString("reward"));
                }

                // The entry's email field takes mobile_number, and points takes the reward string.
                board.rankEntry.email= obj.getString("mobile_number");
                board.rankEntry.points= obj.getString("reward");
                // A missing email key throws here and ends the loop before this entry is added.
                // Entries added earlier stay in rankList, but the adapter is not set.
                Log.d("res arr ", "onResponse: "+ obj.getString("email")+" "+j);
                board.rankList.add(board.rankEntry);
            }
            board.rewardList.setAdapter(new RankingAdapter(board,board.rankList));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        board.progressDialog.dismiss();
    }
    public LeaderBoardRewardsListener(LeaderBoard board) {
        this.board = board;
    }
}
