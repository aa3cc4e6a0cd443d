/*
 * Builds one tab page of an app-promotion hub from the ad data held statically in
 * AppsHubActivity.adsData. The tab title picks the Home, Top or New list; any other title picks a
 * category chosen by tab position. The first app of that list fills a clickable banner. That app's
 * ads feed a two-column top grid, a list and a bottom grid, which all share one shuffled list and
 * split it by fixed index offsets. Missing data switches the page to a no-data view.
 */
package com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.apphub;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.activity.AppsHubActivity;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.utils.AdLinkOpener;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.Ads.rest.model.AdsResponse;
import com.sydetor.lovevideoeffect.loveheartvideobeautifuleffect.phototogif.R;
import com.bumptech.glide.Glide;
import com.e.a.b.a_2;

import java.util.ArrayList;
import java.util.Collections;

public final class AppHubFragment
        extends Fragment {

    private Activity hostActivity;
    /**
     * Tab index; for category tabs, position minus mustFragmentCount gives the index into
     * adsData.categories.
     */
    private int position = 0;
    /**
     * The banner fields start empty so the isEmpty check in onCreateView hides the banner whenever
     * no app was found.
     */
    private String appUrl = "";
    private String imageUrl = "";
    private String appName = "";
    private String fragmentTitle = "";
    /**
     * Number of tabs placed before the category tabs; subtracted from position to find the
     * category.
     */
    private int mustFragmentCount = 0;
    private LinearLayout mainLayout;
    private CardView adListCard;
    private RecyclerView topGridView;
    private RecyclerView adListView;
    private RecyclerView bottomGridView;
    private TextView noDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: position 0, an empty title and a count of 0, so the
        // title switch falls into the category branch.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            fragmentTitle = getArguments().getString("fragmentTitle");
            mustFragmentCount = getArguments().getInt("mustFragmentCount");
        }
        // Cached here and used by the layout managers, the adapter's inflater and the link opener.
        hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_app_hub, viewGroup, false);

        mainLayout = view.findViewById(R.id.layoutMain);
        noDataView = view.findViewById(R.id.layout_noData);
        CardView bannerLayout = view.findViewById(R.id.layout_banner);
        ImageView bannerImage = view.findViewById(R.id.imgBanner);
        TextView bannerAppNameText = view.findViewById(R.id.txtAppName);

        try {
            // The first pass picks the banner app, always the first entry of the chosen list. When
            // nothing is found, showNoData runs and the fields stay empty, so the check below
            // returns early.
            switch (fragmentTitle) {
                case "Home":
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.homeApps == null ||
                            AppsHubActivity.adsData.homeApps.size() == 0) {
                        showNoData();
                    } else {
                        appName = AppsHubActivity.adsData.homeApps.get(0).name;
                        imageUrl = AppsHubActivity.adsData.homeApps.get(0).image;
                        appUrl = AppsHubActivity.adsData.homeApps.get(0).link;
                    }
                    break;
                case "Top":
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.topApps == null ||
                            AppsHubActivity.adsData.topApps.size() == 0) {
                        showNoData();
                    } else {
                        appName = AppsHubActivity.adsData.topApps.get(0).name;
                        imageUrl = AppsHubActivity.adsData.topApps.get(0).image;
                        appUrl = AppsHubActivity.adsData.topApps.get(0).link;
                    }
                    break;
                case "New":
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.newApps == null ||
                            AppsHubActivity.adsData.newApps.size() == 0) {
                        showNoData();
                    } else {
                        appName = AppsHubActivity.adsData.newApps.get(0).name;
                        imageUrl = AppsHubActivity.adsData.newApps.get(0).image;
                        appUrl = AppsHubActivity.adsData.newApps.get(0).link;
                    }
                    break;
                default:
                    //Categories
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.categories == null ||
                            AppsHubActivity.adsData.categories.size() == 0) {
                        showNoData();
                    } else {
                        // Category index example: with mustFragmentCount 3, tab position 5 reads
                        // categories.get(2). An index outside the list throws, and the outer catch
                        // shows the no-data view.
                        if (AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps == null ||
                                AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps.size() == 0) {
                            showNoData();
                        } else {
                            appName = AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps.get(0).name;
                            imageUrl = AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps.get(0).image;
                            appUrl = AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps.get(0).link;
                        }
                    }
                    break;
            }

            // Any empty field hides the banner and returns before the grids are set up, so ads are
            // only shown together with a banner. A null field makes isEmpty throw, which the outer
            // catch turns into the no-data view.
            if (appName.isEmpty() || imageUrl.isEmpty() || appUrl.isEmpty()) {
                bannerLayout.setVisibility(View.GONE);
                return view;
            } else {
                bannerAppNameText.setText(appName);
                // The stored image value is joined to a fixed base address before Glide loads it;
                // the ad icons below are built the same way.
                imageUrl = "http://assets.example/" + imageUrl;
                Glide.with(getActivity()).load(imageUrl).into(bannerImage);
                // The click opens appUrl, the link saved for the banner app above.
                bannerLayout.setOnClickListener(this::openApp);
            }

            LinearLayout categoryLayout = view.findViewById(R.id.layout_category);
            topGridView = view.findViewById(R.id.recyclerViewAdGridTop);
            topGridView.setLayoutManager(new GridLayoutManager(hostActivity, 2, GridLayoutManager.VERTICAL, false));
            // Nested scrolling is turned off on each RecyclerView so they scroll with the
            // surrounding page instead of on their own.
            topGridView.setNestedScrollingEnabled(false);
            adListCard = view.findViewById(R.id.layout_adList);
            adListView = view.findViewById(R.id.recyclerViewAdList);
            adListView.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
            adListView.setNestedScrollingEnabled(false);
            bottomGridView = view.findViewById(R.id.recyclerViewAdGridBottom);
            bottomGridView.setLayoutManager(new GridLayoutManager(hostActivity, 2, GridLayoutManager.VERTICAL, false));
            bottomGridView.setNestedScrollingEnabled(false);

            // Wrapped in its own try so that a failure while attaching the shared scroll listener
            // is ignored and the ad lists below are still filled.
            try {
                a_2 simpleLoadMoreScrollListener = new a_2();
                simpleLoadMoreScrollListener.a.a(5);
                if (topGridView != null) topGridView.addOnScrollListener(simpleLoadMoreScrollListener);
                if (adListView != null) adListView.addOnScrollListener(simpleLoadMoreScrollListener);
                if (bottomGridView != null) bottomGridView.addOnScrollListener(simpleLoadMoreScrollListener);
            } catch (Exception ignored) {
            }

            // The second pass repeats the lookup to reach the banner app's ads list; it only runs
            // after the first pass found a complete banner. An empty or null ads list hides the
            // category section instead of calling setupAds.
            switch (fragmentTitle) {
                case "Home":
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.homeApps == null ||
                            AppsHubActivity.adsData.homeApps.size() == 0) {
                        break;
                    }
                    ArrayList<AdsResponse.HubApp.HubAppAd> homeAppArrayList = AppsHubActivity.adsData.homeApps.get(0).ads;
                    if (homeAppArrayList == null || homeAppArrayList.size() == 0)
                        categoryLayout.setVisibility(View.GONE);
                    else
                        setupAds(homeAppArrayList);
                    break;
                case "Top":
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.topApps == null ||
                            AppsHubActivity.adsData.topApps.size() == 0) {
                        break;
                    }
                    ArrayList<AdsResponse.HubApp.HubAppAd> topAppArrayList = AppsHubActivity.adsData.topApps.get(0).ads;
                    if (topAppArrayList == null || topAppArrayList.size() == 0)
                        categoryLayout.setVisibility(View.GONE);
                    else
                        setupAds(topAppArrayList);
                    break;
                case "New":
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.newApps == null ||
                            AppsHubActivity.adsData.newApps.size() == 0) {
                        categoryLayout.setVisibility(View.GONE);
                        break;
                    }
                    ArrayList<AdsResponse.HubApp.HubAppAd> newAppArrayList = AppsHubActivity.adsData.newApps.get(0).ads;
                    if (newAppArrayList == null || newAppArrayList.size() == 0)
                        categoryLayout.setVisibility(View.GONE);
                    else
                        setupAds(newAppArrayList);
                    break;
                default:
                    if (AppsHubActivity.adsData == null ||
                            AppsHubActivity.adsData.categories == null ||
                            AppsHubActivity.adsData.categories.size() == 0) {
                        break;
                    }
                    if (AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps == null ||
                            AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps.size() == 0) {
                        break;
                    }
                    ArrayList<AdsResponse.HubApp.HubAppAd> otherAppArrayList = AppsHubActivity.adsData.categories.get(position - mustFragmentCount).apps.get(0).ads;
                    if (otherAppArrayList == null || otherAppArrayList.size() == 0)
                        categoryLayout.setVisibility(View.GONE);
                    else
                        setupAds(otherAppArrayList);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showNoData();
        }

        return view;
    }

    private void openApp(View view) {
        AdLinkOpener.openLink(hostActivity, appUrl);
    }

    /**
     * setupAds expects a non-empty list and the three RecyclerViews already found and given layout
     * managers in onCreateView.
     */
    private void setupAds(ArrayList<AdsResponse.HubApp.HubAppAd> arrayList) {
        // Shuffles in place, so the order changes each time the view is built and the list stored
        // inside adsData is reordered too. All three adapters share this one list and read
        // different slices of it.
        Collections.shuffle(arrayList);

        AdAdapter adapter = new AdAdapter(arrayList, true, false);
        topGridView.setAdapter(adapter);

        // Slicing example: with 13 ads the top grid shows items 0 to 3, the list 4 to 9 and the
        // bottom grid 10 to 12. With 7 ads the list shows 4 to 6 and the bottom grid is hidden.
        // With 3 or 4 ads only the top grid remains.
        if (arrayList.size() > 4) {
            AdAdapter adListAdapter = new AdAdapter(arrayList, false, true);
            adListView.setAdapter(adListAdapter);

            if (arrayList.size() > 10) {
                AdAdapter adapter2 = new AdAdapter(arrayList, false, false);
                bottomGridView.setAdapter(adapter2);
            } else {
                bottomGridView.setVisibility(View.GONE);
            }
        } else {
            adListCard.setVisibility(View.GONE);
            bottomGridView.setVisibility(View.GONE);
        }
    }

    private void showNoData() {
        // Changes only visibility, so the rest of onCreateView keeps running after it is called.
        noDataView.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
    }

    /**
     * Packs the tab's position, title and fixed-tab count into the arguments that onCreate reads.
     * Arguments survive fragment re-creation, unlike constructor parameters.
     */
    public static AppHubFragment newInstance(int page, String title, int mustFragmentCount) {
        Bundle args = new Bundle();
        args.putInt("position", page);
        args.putString("fragmentTitle", title);
        args.putInt("mustFragmentCount", mustFragmentCount);
        AppHubFragment appHubFragment = new AppHubFragment();
        appHubFragment.setArguments(args);
        return appHubFragment;
    }

    /**
     * Shows one slice of the shared ad list, chosen by the flags: featured gives the first four
     * items at most, list gives items 4 to 9, and neither flag gives item 10 onward.
     */
    public final class AdAdapter extends RecyclerView.Adapter {

        private final ArrayList<AdsResponse.HubApp.HubAppAd> items;
        private final boolean isFeatured;
        private final boolean isList;

        AdAdapter(ArrayList<AdsResponse.HubApp.HubAppAd> items, boolean isFeatured, boolean isList) {
            this.items = items;
            this.isFeatured = isFeatured;
            this.isList = isList;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // List mode inflates the row layout; both grids use the grid item layout.
            if (isList) {
                return new AdViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.adapter_list_item_ad, parent, false));
            } else {
                return new AdViewHolder(LayoutInflater.from(hostActivity).inflate(R.layout.adapter_grid_item_ad, parent, false));
            }
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            AdViewHolder holder = (AdViewHolder) viewHolder;

            // The adapter position is shifted into the slice: list rows start at item 4 and bottom
            // grid cells at item 10.
            if (isList) position = position + 4;
            if (!isList && !isFeatured) position = position + 10;

            String imgUrl = "http://assets.example/" + items.get(position).icon;

            // Hides the divider on the last list row. With 8 ads the list has 4 rows at shifted
            // positions 4 to 7, and 4 + 4 - 1 is 7.
            if (isList && position == getItemCount() + 4 - 1) holder.dividerLayout.setVisibility(View.GONE);

            Glide.with(getActivity()).load(imgUrl).into(holder.iconView);
            holder.nameView.setText(items.get(position).name);
            // The listener reads the holder's adapter position at click time rather than capturing
            // the bound position.
            holder.adLayout.setOnClickListener(view -> onItemClick(holder, view));
        }

        private void onItemClick(AdViewHolder holder, View view) {
            // Applies the same offsets as onBindViewHolder so the click opens the ad shown in that
            // cell.
            int pos = holder.getAdapterPosition();
            if (isList) pos = pos + 4;
            if (!isList && !isFeatured) pos = pos + 10;
            AdLinkOpener.openLink(hostActivity, items.get(pos).link);
        }

        @Override
        public final int getItemCount() {
            // These counts match the thresholds in setupAds: the list adapter is only set with
            // more than 4 ads and the bottom grid only with more than 10, so each count is
            // positive where it is used.
            if (isFeatured) {
                if (items.size() > 4) return 4;
                else return items.size();
            }
            if (isList) {
                if (items.size() > 10) return 6;
                else return items.size() - 4;
            } else {
                return items.size() - 10;
            }
        }

        /**
         * Looks up the row views once per inflated item; the list and grid layouts are read with
         * the same ids.
         */
        final class AdViewHolder extends RecyclerView.ViewHolder {

            private final ImageView iconView;
            private final TextView nameView;
            private final RelativeLayout adLayout;
            private final RelativeLayout dividerLayout;

            AdViewHolder(View view) {
                super(view);
                iconView = view.findViewById(R.id.imageAppIcon);
                nameView = view.findViewById(R.id.txtAppName);
                adLayout = view.findViewById(R.id.layoutAd);
                dividerLayout = view.findViewById(R.id.rel_divider);
            }
        }
    }
}
