/*
 * Feeds ranking entries to a list view, one row per entry with rank, name, masked email and
 * points. A row is inflated from lv_ranking2 only when no recycled view is given. Its four text
 * views are then found once and kept in a ViewHolder stored as the row's tag, so recycled rows
 * skip findViewById.
 */
package app.leads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fenmevik.cedp.skill_konnect.R;

import java.util.ArrayList;

public class RankingAdapter extends BaseAdapter {
    /**
     * The constructor argument replaces this initial empty list, so a null argument makes getCount
     * throw.
     */
    public ArrayList<RankingEntry> rankingEntries = new ArrayList<RankingEntry>();
    public Context context;
    //adapter constructor
    public RankingAdapter(Context context,ArrayList<RankingEntry> rankingEntries){
        this.context = context;
        this.rankingEntries = rankingEntries;
    }
    @Override
    public int getCount() {
        return rankingEntries.size();
    }

    @Override
    public Object getItem(int i) {
        return rankingEntries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the list size for every position, so all rows report the same id.
        return getCount();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;

        int entryPoints = 0;
        //using the viewHolder class defined below
        if(convertView == null){
            viewHolder = new ViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            //getting the view from the custom lv_ranking2.xml layout
            convertView = layoutInflater.inflate(R.layout.lv_ranking2,null,true);
            viewHolder.name = convertView.findViewById(R.id.txt_getName);
            viewHolder.email = convertView.findViewById(R.id.txt_getEmail);
            viewHolder.points = convertView.findViewById(R.id.txt_getPoint);
            viewHolder.rank = convertView.findViewById(R.id.txt_getRank);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //populating the list view with email and points
        for(int i= 0; i<rankingEntries.size(); i++){
            // Compares the row's current email text with the entry's unmasked email. On a match
            // only the points are refreshed; otherwise every field of the row is rewritten.
            if(viewHolder.email.getText().equals(rankingEntries.get(position).email)){
                // points must hold a decimal integer, or parseInt throws NumberFormatException.
                // Every pass reads the same entry, so its points are shown once, not added up.
                entryPoints = Integer.parseInt(rankingEntries.get(position).points);
                viewHolder.points.setText(String.valueOf(entryPoints));
            }
            else{
                viewHolder.name.setText(rankingEntries.get(position).name);
                String email = rankingEntries.get(position).email;
                // hide the middle of the address with 2 to 5 asterisks
                if (email.length() > 2) {
                    int maskLength = Math.min(Math.max(email.length() / 2, 2), 5);
                    int maskStart = (email.length() - maskLength) / 2;
                    email = email.substring(0, maskStart) + "*****".substring(0, maskLength) + email.substring(maskStart + maskLength);
                }
                viewHolder.email.setText(email);
                // position+1 is added before the string concatenation, so position 0 shows 1.
                viewHolder.rank.setText(position+1 + ".");
                viewHolder.points.setText(rankingEntries.get(position).points);
                entryPoints = 0;
            }
        }

        return convertView;
    }

    //custom class
    public class ViewHolder{
        public TextView email;
        public TextView name;
        public TextView points;
        public TextView rank;
    }
}
