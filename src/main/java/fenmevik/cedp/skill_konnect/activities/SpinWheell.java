/*
 * Runs a second prize wheel the same way as SpinWheel, but with its own layout, the dummy1 label
 * array, the get_prize1 endpoint and different reply listeners. onCreate decrypts the stored login
 * with its own decrypt to get userId, shows this class's static progress dialog and queues the
 * get_prize1 POST. Play starts a ten-second SpinTimer when online. Each item the wheel reports is
 * posted through SpinWheel.prizeRequest, with GiftsHomeResponseListener handling the reply. Its
 * progressDialog field is separate from SpinWheel's.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.services.SpinTimer;
import fenmevik.cedp.skill_konnect.services.SpinWheelVieww;

import app.listeners.GiftsResponseListener;
import app.listeners.NoOpSpinWheelQuietErrorListener;
import app.listeners.GiftsHomeResponseListener;
import app.listeners.NoOpSpinWheelFallbackErrorListener;
import http.Request;

import app.network.JsonObjectRequest;

import com.google.gson.Gson;

import leads.LoginData;

import utils.RequestHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;

public class SpinWheell extends AppCompatActivity {
    public Button playButton;
    public LoginData loginData;
    public String userId;

    /**
     * Shared by all instances of this class; created when null, re-shown when hidden, and set back
     * to null by dismissProgress only if it was showing.
     */
    public static ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_wheell);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        // LoginData is stored as Base64 AES text. A decrypt or parse failure, or no stored login,
        // leaves loginData unset and userId null, so the requests go without user_id.
        String json = sharedPreferences.getString("LoginData", "");
        try {
            // Uses the same key resource as SpinWheel, and decrypt here follows the same steps as
            // SpinWheel.decrypt, so both read the same stored value.
            loginData = gson.fromJson(decrypt(json,getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        playButton = findViewById(R.id.play);
        SpinWheelVieww wheel = findViewById(R.id.wheel);
        TextView prizename = findViewById(R.id.prizename);
        if (loginData != null)
            userId=loginData.userId;
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "Loading...","Please wait.....");
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            Log.e("Params ", "giftle: "+params );
            // POST request for the prize
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "https://portal.example/api/get_prize1",
                    params,
                    new GiftsResponseListener(this),
                    new NoOpSpinWheelQuietErrorListener(this)
            );
            // Queued asynchronously; the wheel and Play button are wired below before any reply
            // arrives.
            RequestHelper.getQueue(getApplicationContext()).add(jsonRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        wheel.setItems(R.array.dummy1);
        wheel.setOnRotationListener(new SpinWheelVieww.OnSpinListener() {
            @Override
            public void onRotation(String item) {
                // The won item is sent to the server, and the reply opens its screen.
                RequestHelper.getQueue(getApplicationContext()).add(SpinWheel.prizeRequest(userId, item,
                        new GiftsHomeResponseListener(SpinWheell.this, item), new NoOpSpinWheelFallbackErrorListener(SpinWheell.this)));
            }
        });
        wheel.setEnabled(false);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DebugLog.isNetworkAvailable(SpinWheell.this)) {
                    // Spin the wheel for ten seconds
                    wheel.rotating = true;
                    wheel.spinning = true;
                    // A timer left from an earlier spin is cancelled before the new one replaces
                    // it on the wheel.
                    CountDownTimer timer = wheel.rotationTimer;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // 10000 ms total with a 1 ms tick interval; storing the timer on the wheel
                    // lets the next Play find and cancel it.
                    SpinTimer newTimer = new SpinTimer(10000L, 1L);
                    newTimer.maxValue = 50.0F;
                    newTimer.target = wheel;
                    wheel.rotationTimer = newTimer;
                    newTimer.start();
                }else {
                    // Without a network the wheel stays still, so this tap cannot lead to a prize
                    // post.
                    Toast.makeText(SpinWheell.this,"No internet connection",Toast.LENGTH_SHORT).show();
                }
            }
        });
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this) + ", " + this.getClass().getSimpleName());
    }

    /**
     * Decodes value from Base64 and decrypts it with AES/CBC/PKCS5Padding. The key's UTF-8 bytes
     * fill a 16-byte array, zero-padded when shorter and truncated when longer, and that array
     * serves as both key and IV. For example, a 20-byte key keeps only its first 16 bytes. Any
     * failure throws a declared exception, which onCreate catches.
     */
    public static String decrypt(String value, String key) throws UnsupportedEncodingException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes= new byte[16];
        byte[] b= key.getBytes("UTF-8");
        int len= b.length;
        if (len > keyBytes.length) len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);
        cipher.init(Cipher.DECRYPT_MODE,keySpec,ivSpec);
        byte[] results = cipher.doFinal(Base64.decode(value,Base64.DEFAULT));
        return new String(results,"UTF-8");
    }

    /**
     * Nulls the field only when the dialog was showing, so the next open builds a new one.
     * Exceptions here are only printed.
     */
    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
