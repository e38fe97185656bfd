/*
 * A child-view click listener for the home list that keeps a reference to the HomeFragment2 it
 * serves.
 */
package app.ui.listener;

import adapter.BaseRecyclerAdapter;

    public class HomeItemChildClickListener implements BaseRecyclerAdapter.OnItemChildClickListener {

        public final com.calsalio.sdk.HomeFragment2 fragment;

        public HomeItemChildClickListener(com.calsalio.sdk.HomeFragment2 fragment){
            this.fragment = fragment;
        }
    }
