/*
 * Shows a won prize and celebrates it. The prize name and the "pd" and "pdate" text come from the
 * launching intent's extras, and the prize name also picks the gift image. The user record is read
 * from the "LoginData" preference, decrypted by HomeDashboard.decrypt with the EnryptKey string
 * and parsed by Gson, and it only changes the greeting. Opening the screen also appends it to
 * DebugLog's screen trail and starts a confetti stream. Both the system back action and the header
 * icon lead to MyPoints.
 */
package fenmevik.cedp.skill_konnect.activities

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import leads.LoginData
import utils.DebugLog
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import fenmevik.cedp.skill_konnect.R
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape

class PrizeView : AppCompatActivity() {

    /**
     * After the default back handling, MyPoints is started with FLAG_ACTIVITY_CLEAR_TOP, so an
     * existing MyPoints in the task comes forward and the activities above it are removed.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, MyPoints::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    lateinit var confettiView: KonfettiView
    lateinit var giftImage: ImageView
    lateinit var prizeName: TextView
    lateinit var pdText: TextView
    lateinit var pdateText: TextView
    lateinit var congratulationText: TextView
    /**
     * Stays null when the stored login data cannot be decrypted or parsed.
     */
    var user: LoginData? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prize_view)

        val getintent = intent
        prizeName = findViewById(R.id.prizename)
        congratulationText = findViewById(R.id.congratulation)
        pdText = findViewById(R.id.pd)
        pdateText = findViewById(R.id.pdate)
        giftImage = findViewById(R.id.giftview)
        prizeName.setText(getintent.getStringExtra("prize"))
        pdText.setText(getintent.getStringExtra("pd"))

        val headerTitle = findViewById<TextView>(R.id.tooltitle)
        headerTitle.setText("My Prize")

        val backFromHeader = findViewById<ImageView>(R.id.back)
        backFromHeader.setImageResource(R.drawable.back)
        backFromHeader.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Sends the header icon through the same back path as the system back action.
                onBackPressed()
            }
        })

        pdateText.setText(getintent.getStringExtra("pdate"))

        val pref = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val jsonDecoder: Gson = Gson()
        try {
            // An absent preference is passed on as an empty string. Any exception while decrypting
            // or parsing is printed and leaves user null, so the layout's own greeting stays.
            user = jsonDecoder.fromJson(
                HomeDashboard.decrypt(pref.getString("LoginData", ""), getString(R.string.EnryptKey)),
                LoginData::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The greeting is changed only when the parsed user has a name.
        if (user?.name != null) {
            congratulationText.setText("Congratulations "+user?.name.toString())
        }
        // Appends this screen to the stored list of visited screens
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this) + ", " + javaClass.simpleName)

        val prize = getintent.getStringExtra("prize")
        // Matching is exact and case-sensitive, and any prize name not listed falls through to the
        // amazon_echo image.
        when (prize!!) {
            "Smartphone" -> {
                // Only the smartphone image goes through Picasso, with the same drawable as
                // placeholder and no fade. The other cases set the resource directly.
                Picasso
                    .with(this)
                    .load(R.drawable.smartphone)
                    .noFade()
                    .placeholder(R.drawable.smartphone)
                    .into(giftImage)
            }
            "Smartwatch" -> {
                giftImage.setImageResource(R.drawable.smartwatch)
            }
            "Power Bank" -> {
                giftImage.setImageResource(R.drawable.powerbank)
            }
            "Pen drive" -> {
                giftImage.setImageResource(R.drawable.pd)
            }
            "Mouse" -> {
                giftImage.setImageResource(R.drawable.mouse)
            }
            else -> {
                giftImage.setImageResource(R.drawable.amazon_echo)
            }
        }


        confettiView = findViewById(R.id.viewKonfetti)

        confettiView.build()
            .addColors(Color.BLUE, Color.RED, Color.YELLOW)
            .setDirection(0.0, 359.0)
            .setSpeed(1f, 5f)
            .setFadeOutEnabled(true)
            .setTimeToLive(2000L)
            .addShapes(Shape.RECT, Shape.CIRCLE)
            .addSizes(nl.dionsegijn.konfetti.models.Size(12, 5f))
            .setPosition(-150f, confettiView.width + 1000f, -50f, -50f)
            .streamFor(500, 5000L)
    }
}
