/*
 * Shows a list of LeadModel rows in a RecyclerView as expandable cards and carries out the money
 * transfer for a lead. getItemViewType returns the position, so every row gets its own holder, and
 * that holder keeps its row index for later requests. A transfer starts at the row's button and
 * passes through TransferClickListener, ConfirmTransferListener, AmountEntryListener and
 * FeeResponseListener. It then calls transferAmount, which on success calls postFee, which on
 * success opens HomeDashboard. Several values come from static fields of LeadList: listName,
 * loginData, currentDate and, in the listeners, amount.
 */
package app.leads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import http.ConnectionError;
import http.Request;
import http.Response;
import http.TimeoutError;
import http.RequestError;
import app.network.JsonObjectRequest;
import utils.RequestHelper;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.LeadList;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is a raw adapter type, so onBindViewHolder must cast to LeadViewHolder.
 */
public class LeadAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Shared by reference with every holder and TransferClickListener, so a change to this list
     * shows up in their later reads.
     */
    public ArrayList<LeadModel> leads;
    /**
     * Holds the view last inflated by onCreateViewHolder.
     */
    public View inflatedView;
    /**
     * Overwritten on every bind, so it refers to the lead bound last, not to any particular row.
     */
    public LeadModel currentLead;

    /**
     * Keeps the context used to inflate rows and the list that backs them.
     */
    public LeadAdapter(Context context, ArrayList<LeadModel> leads, String currentDate, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.leads = leads;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(Calendar.getInstance().getTime());

        // attachToRoot is false because RecyclerView adds the returned view itself.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.lv_layout, parent, false);
        // viewType is the row position, since getItemViewType returns it, so the holder is built
        // for exactly one row; listName is read only once, at creation.
        return new LeadViewHolder(inflatedView, viewType, leads, LeadList.listName);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeadViewHolder viewHolder = (LeadViewHolder) holder;

        currentLead = leads.get(position);
        // Fills both the collapsed summary and the expanded detail views with the lead's values.
        viewHolder.contactListView.setText(currentLead.contactNumber);
        viewHolder.studentListView.setText(currentLead.studentName);
        viewHolder.studentView.setText(currentLead.studentName);
        viewHolder.contactView.setText(currentLead.contactNumber);
        viewHolder.locationView.setText(currentLead.location);
        viewHolder.emailView.setText(currentLead.email);
        viewHolder.counsellorNameView.setText(currentLead.counsellorName);
        viewHolder.counsellorMobileView.setText(currentLead.counsellorMobile);
        // The amount row shows only when transferredAmount is not the exact string "0" and
        // transferable is "1", so "0.00" counts as not zero. Both fields must be non-null.
        if (!leads.get(position).transferredAmount.equals("0") && leads.get(position).transferable.equals("1")) {
            viewHolder.transferAmountLayout.setVisibility(View.VISIBLE);
            viewHolder.transferAmountView.setText(leads.get(position).transferredAmount);
        } else {
            viewHolder.transferAmountLayout.setVisibility(View.GONE);
        }
        // A JSON null stored as the text "null" is shown as NA.
        if (!currentLead.courseName.equals("null"))
            viewHolder.courseView.setText(currentLead.courseName);
        else
            viewHolder.courseView.setText("NA");
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving each position its own view type stops RecyclerView from reusing a holder for another
     * row, which keeps each holder's stored position and listeners pointing at the right lead.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }


    /**
     * Holds the views of one row and runs the two server calls that finish a transfer for the lead
     * at position.
     */
    public static class LeadViewHolder extends RecyclerView.ViewHolder {
        /**
         * The same list object as the adapter's, indexed by position.
         */
        public ArrayList<LeadModel> leads;
        public TextView studentListView;
        public TextView contactListView;
        public View dropDownView;
        public TextView emailView;
        public TextView counsellorNameView;
        public TextView counsellorMobileView;
        public TextView courseView;
        public ImageView arrowIcon;
        public TextView commentView;
        public LinearLayout commentLayout;
        public TextView contactView;
        public TextView studentView;
        public TextView locationView;

        public TextView transferButton;
        public LinearLayout transferAmountLayout;
        public TextView transferAmountView;
        /**
         * Row index, taken from the view type and fixed for the holder's life.
         */
        public int position;
        /**
         * This and transferredAmount are set by FeeResponseListener from the server reply before
         * transferAmount is called.
         */
        public int receivedAmount = 0;
        public int transferredAmount = 0;
        public static final int DEFAULT_ZERO = 0;

        public LeadViewHolder(View itemView, int viewType, ArrayList<LeadModel> leads, String listName) {
            super(itemView);

            this.leads = leads;
            this.position = viewType;


            arrowIcon = itemView.findViewById(R.id.leadViewIcon);
            // Rotation 0 marks the collapsed state that the row click toggles.
            arrowIcon.setRotation(0);
            studentListView = itemView.findViewById(R.id.studentListviewa);
            contactListView = itemView.findViewById(R.id.contactListviewa);
            transferButton = itemView.findViewById(R.id.tranfer_amount);
            transferAmountLayout = itemView.findViewById(R.id.trans_amount);
            transferAmountView = itemView.findViewById(R.id.tamount);
            // Hidden by default and shown only for a user of type "student" viewing the
            // "Admission" list.
            transferButton.setVisibility(View.GONE);
            if (LeadList.loginData.userType.equals("student") && listName.equals("Admission")) {
                transferButton.setVisibility(View.VISIBLE);
            }
            dropDownView = itemView.findViewById(R.id.drop_down);
            // Details start collapsed; the row click below expands them.
            dropDownView.setVisibility(View.GONE);
            emailView = itemView.findViewById(R.id.getEmail_l);
            counsellorNameView = itemView.findViewById(R.id.counsellor_name);
            counsellorMobileView = itemView.findViewById(R.id.counsellor_mob);
            courseView = itemView.findViewById(R.id.coursetv);
            TextView headerNameView = itemView.findViewById(R.id.header_name);
            contactView = itemView.findViewById(R.id.getContact);
            studentView = itemView.findViewById(R.id.getStudent);
            TextView instituteView = itemView.findViewById(R.id.getInstutite);
            locationView = itemView.findViewById(R.id.getLocation);
            commentView = itemView.findViewById(R.id.getComment);
            LinearLayout studentLayout = itemView.findViewById(R.id.stud_ll);
            LinearLayout sLayout = itemView.findViewById(R.id.s_ll);
            LinearLayout iLayout = itemView.findViewById(R.id.i_ll);
            LinearLayout cLayout = itemView.findViewById(R.id.c_ll);
            LinearLayout institutionLayout = itemView.findViewById(R.id.insti_ll);
            LinearLayout contactLayout = itemView.findViewById(R.id.contact_ll);
            LinearLayout emailLayout = itemView.findViewById(R.id.email_ll);
            commentLayout = itemView.findViewById(R.id.comment_ll);
            LinearLayout locationLayout = itemView.findViewById(R.id.loc_ll);


            // The listener gets this holder, the shared list and the row index; the later dialogs
            // and FeeResponseListener reach the holder through it.
            transferButton.setOnClickListener(new TransferClickListener(this, leads, viewType));

            // Each tap flips the arrow between 0 and 180 degrees and the detail area between GONE
            // and VISIBLE, so two taps restore the starting state.
            itemView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    if (arrowIcon.getRotation() == 0) {
                        arrowIcon.setRotation(180);
                    } else {
                        arrowIcon.setRotation(0);
                    }
                    if (dropDownView.getVisibility() == View.GONE) {
                        dropDownView.setVisibility(View.VISIBLE);
                    } else {
                        dropDownView.setVisibility(View.GONE);
                    }
                    // The comment is read from the list at tap time; a null or empty comment, or
                    // the text "null", hides the comment row.
                    if (leads.get(viewType).comment == null || leads.get(viewType).comment.equals("") || leads.get(viewType).comment.equals("null")) {

                        commentLayout.setVisibility(View.GONE);

                    } else {
                        commentLayout.setVisibility(View.VISIBLE);
                        commentView.setText(leads.get(viewType).comment);
                    }
                }
            });
        }

        /**
         * Sends a PUT with the lead id, the entered amount, the new transferred total as famount
         * and the user id. The fee is posted only after this call answers with status "200", so
         * postFee never runs for a failed transfer. Example from FeeResponseListener: amount "50",
         * toatalAmount "350", paidAmount "150".
         */
        public void transferAmount(String amount,String toatalAmount,String paidAmount) {
            JSONObject object = new JSONObject();

            try {
                object.put("id", leads.get(position).id);
                object.put("amount", amount);
                object.put("famount", toatalAmount);
                object.put("user_id", LeadList.loginData.userId);

                Log.e("object : ", "getHeaders: " + object);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.PUT,
                        "https://backend.example/api/tranfer_amount", object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            // getString throws JSONException when message is absent, so a reply
                            // without it is only printed, and postFee is not called even for
                            // status "200".
                            String message = response.getString("message");
                            Log.d("Add enquiry ", "onResponse: " + response);
                            // Only "200" continues to postFee; "400" shows the server's message
                            // and other statuses are ignored.
                            if (status.equals("200")) {

                                postFee(paidAmount);

                            } else if (status.equals("400")) {
                                Toast.makeText(dropDownView.getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Sorts failures by exact error class when there is no network response, and
                    // by HTTP status code when there is one. Only the toasts reach the user;
                    // errorMessage is only logged.
                    @Override
                    public void onErrorResponse(RequestError error) {
                        String errorMessage = "Unknown error";

                        if (error.networkResponse == null) {

                            // getClass().equals matches the exact class only, so a subclass of
                            // TimeoutError or ConnectionError falls through with no toast.
                            if (error.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(dropDownView.getContext(), "Request timeout", Toast.LENGTH_SHORT).show();
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(ConnectionError.class)) {
                                Toast.makeText(dropDownView.getContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                                errorMessage = "Please check internet connection";
                            }


                        } else {

                            // The response bytes are decoded with the platform default charset.
                            String jsonError = new String(error.networkResponse.data);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonError);

                                // If the body is not JSON or lacks status or message, the
                                // JSONException skips the code-specific toast.
                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                Log.e("Error Status", "" + status);
                                Log.e("Error Message", "" + message);
                                int errorCode = error.networkResponse.statusCode;
                                // Codes other than 404, 401, 400 and 500 get only the general
                                // toast below.
                                if (errorCode == 404) {
                                    Toast.makeText(dropDownView.getContext(), "Resource not found", Toast.LENGTH_SHORT).show();
                                    errorMessage = "Resource not found";
                                } else if (errorCode == 401) {
                                    Toast.makeText(dropDownView.getContext(), "Please login again", Toast.LENGTH_SHORT).show();
                                    errorMessage = message + " Please login again";
                                } else if (errorCode == 400) {
                                    Toast.makeText(dropDownView.getContext(), "Check your inputs", Toast.LENGTH_SHORT).show();
                                    errorMessage = message + " Check your inputs";
                                } else if (errorCode == 500) {
                                    Toast.makeText(dropDownView.getContext(), "Something is getting wrong", Toast.LENGTH_SHORT).show();
                                    errorMessage = message + " Something is getting wrong";
                                }

                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                            // Shown for every failure that carries a network response, after any
                            // code-specific toast.
                            Toast.makeText(dropDownView.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        // errorMessage stays "Unknown error" when no branch above matched.
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                });
                //Adding request to request queue
                RequestHelper.getQueue(dropDownView.getContext()).add(request);
            } catch (JSONException e) {
                // If building the body fails, the error is printed and no request is sent.
                e.printStackTrace();
            }
        }

        /**
         * Records the transfer as a paid invoice with a POST. It sends the lead's studentId and
         * grossAmount, LeadList.currentDate as month, the user's name and id as note, and
         * paidAmount as previously_paid. The string codes here are sent as they stand. On status
         * "200" it shows the server message and opens HomeDashboard.
         */
        public void postFee(String paidAmount) {
            JSONObject object = new JSONObject();
            try {
                object.put("school_id", "12");
                object.put("income_head_id", "1");
                object.put("student_id", leads.get(position).studentId);
                object.put("gross_amount", leads.get(position).grossAmount);
                object.put("net_amount", leads.get(position).grossAmount);
                object.put("invoice_type", "SK Transferred");
                object.put("month", LeadList.currentDate);
                object.put("paid_status", "paid");
                object.put("note", LeadList.loginData.name + "(" + LeadList.loginData.userId + ")");
                object.put("status", 1);
                object.put("previously_paid", paidAmount);
                object.put("pm", "10");
                Log.e("Amount ", "transferAmount2: "+leads.get(position).grossAmount+" "+paidAmount );
                // A course amount with decimals is subtracted as it is; one that is no number (empty,
                // or "NA" for an online course) leaves the outstanding amount empty.
                String grossAmount = leads.get(position).grossAmount;
                // Example: grossAmount "5000" and paidAmount "150" give "4850", and toPlainString
                // keeps the result out of exponent notation. paidAmount must be a number string,
                // or BigDecimal throws NumberFormatException, which the JSONException catch does
                // not handle.
                object.put("present_outstanding", grossAmount.matches("\\d+(\\.\\d+)?") ? new BigDecimal(grossAmount).subtract(new BigDecimal(paidAmount)).toPlainString() : "");
                Log.e("object : ", "getHeaders: " + object);
                JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                        "https://backend.example/api/post_fee", object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String status = response.getString("status");
                            String message = response.getString("message");
                            Log.d("Add enquiry ", "onResponse: " + response);
                            if (status.equals("200")) {

                                Toast.makeText(dropDownView.getContext(), message, Toast.LENGTH_SHORT).show();
                                // A successful fee post leaves this list by opening HomeDashboard
                                // from the row view's context.
                                dropDownView.getContext().startActivity(new Intent(dropDownView.getContext(), HomeDashboard.class));

                            } else if (status.equals("400")) {
                                Toast.makeText(dropDownView.getContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    // Handles failures the same way as the transfer call: toasts by exact error
                    // class or by HTTP status code, with errorMessage only logged.
                    @Override
                    public void onErrorResponse(RequestError error) {
                        String errorMessage = "Unknown error";

                        if (error.networkResponse == null) {

                            if (error.getClass().equals(TimeoutError.class)) {
                                Toast.makeText(dropDownView.getContext(), "Request timeout", Toast.LENGTH_SHORT).show();
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(ConnectionError.class)) {
                                Toast.makeText(dropDownView.getContext(), "Please check internet connection", Toast.LENGTH_SHORT).show();
                                errorMessage = "Please check internet connection";
                            }


                        } else {

                            String jsonError = new String(error.networkResponse.data);
                            try {
                                JSONObject jsonObject = new JSONObject(jsonError);

                                String status = jsonObject.getString("status");
                                String message = jsonObject.getString("message");
                                Log.e("Error Status", "" + status);
                                Log.e("Error Message", "" + message);
                                int errorCode = error.networkResponse.statusCode;
                                if (errorCode == 404) {
                                    Toast.makeText(dropDownView.getContext(), "Resource not found", Toast.LENGTH_SHORT).show();
                                    errorMessage = "Resource not found";
                                } else if (errorCode == 401) {
                                    Toast.makeText(dropDownView.getContext(), "Please login again", Toast.LENGTH_SHORT).show();
                                    errorMessage = message + " Please login again";
                                } else if (errorCode == 400) {
                                    Toast.makeText(dropDownView.getContext(), "Check your inputs", Toast.LENGTH_SHORT).show();
                                    errorMessage = message + " Check your inputs";
                                } else if (errorCode == 500) {
                                    Toast.makeText(dropDownView.getContext(), "Something is getting wrong", Toast.LENGTH_SHORT).show();
                                    errorMessage = message + " Something is getting wrong";
                                }

                            } catch (
                                    JSONException e) {
                                e.printStackTrace();
                            }
                            // The general toast follows any code-specific one for every failure
                            // that has a network response.
                            Toast.makeText(dropDownView.getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                });
                //Adding request to request queue
                RequestHelper.getQueue(dropDownView.getContext()).add(request);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
