package com.norvarel.secondary;

import android.support.v4.app.Fragment;

public class SecondaryCategoryFragment extends Fragment {
}
