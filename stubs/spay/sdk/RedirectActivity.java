// Stand-in for the payment SDK's redirect activity: the host of its screens, holding the
// view-model factory they read (null when the host has none).
package spay.sdk;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

public class RedirectActivity extends FragmentActivity {
    public ViewModelProvider.Factory viewModelFactory;
}
