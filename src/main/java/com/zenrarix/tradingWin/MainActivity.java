/*
 * Hosts the planning screen: on a fresh start it builds a map from partner button labels to
 * package-and-address strings, puts it into the arguments of a new PlanningFragment, and shows
 * that fragment as the activity's whole content.
 */
package com.zenrarix.tradingWin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a first start; after recreation the fragment manager restores the fragment with
        // its arguments, so adding it again would put a second copy on top.
        if (savedInstanceState == null) {
            // Button label to "packageName$url", as urlsbuttonClicks splits it. The partner apps' real
            // packages and addresses are not known, so these are placeholders.
            HashMap<String, Object> hashUrls = new HashMap<>();
            hashUrls.put("Doris", "com.example.doris$https://example.com/doris");
            hashUrls.put("InOrbit", "com.example.inorbit$https://example.com/inorbit");
            hashUrls.put("Diamond", "com.example.diamond$https://example.com/diamond");
            hashUrls.put("RXCE", "com.example.rxce$https://example.com/rxce");
            PlanningFragment fragment = PlanningFragment.newInstance(null, null);
            // The map goes into the arguments before the transaction is committed; HashMap is
            // Serializable, which putSerializable requires.
            fragment.getArguments().putSerializable("hashUrls", hashUrls);
            // Replacing android.R.id.content makes the fragment the activity's entire layout, with
            // no layout file of the activity's own.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
