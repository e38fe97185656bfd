package app.ui.listener;

import adapter.BaseRecyclerAdapter;

    public class HomeItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

        /**
         * Fragment that item clicks act on; set once at construction and never reassigned.
         */
        public final com.calsalio.sdk.HomeFragment2 activity;

        public HomeItemClickListener(com.calsalio.sdk.HomeFragment2 activity){
            this.activity = activity;
        }
    }
