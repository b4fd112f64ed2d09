/*
 * Base activity that gets a FirebaseAnalytics instance in onCreate and keeps it in a protected
 * field for subclasses. It also exposes public int constants for other classes. onResume only
 * calls super and onClick does nothing, so subclasses that register this activity as a click
 * listener need to override onClick.
 */
package ro.renvifen.lemonpos.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;


public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    public static final int BaseActivity_TipDoc = 10;

    public static final int TIPARIRE_FORM = 20;
    public static final int TIPARIRE_FORM_NP = 21;

    protected FirebaseAnalytics mFirebaseAnalytics;

    public boolean finish=false;
    /**
     * The Handler is created when the activity object is built, so it posts to the looper of that
     * thread.
     */
    public Handler UiThread=new Handler();
    private Thread thread=null;
    private boolean terminateActivity=true;

    private Object[] data = null;
    private int nrbutton = 0;
    private String[] textButton = null;
    private DialogInterface.OnClickListener mOnClickListener = null;

    private boolean exceptieFinish = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
    }

}
