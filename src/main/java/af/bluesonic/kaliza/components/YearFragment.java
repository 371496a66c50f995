/*
 * Renders one year page as a grid of months through YearFragmentAdapter and reads its page index
 * from the "current" argument set by getInstance. A tap converts the cell index into a month
 * offset from today's month, adds the year page times 12, and opens MonthActivity on that page.
 * The fragment is retained across configuration changes, but the grid and today's date are rebuilt
 * in every onCreateView.
 */
package af.bluesonic.kaliza.components;

import af.bluesonic.kaliza.R;
import af.bluesonic.kaliza.adapters.YearFragmentAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import calendar.DateConverter;
import calendar.MiladiDate;
import calendar.ShamsiDate;

public class YearFragment extends Fragment {

    private static final int YEAR_LIMIT = 100;

    private ShamsiDate today;
    KalizaApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        app = (KalizaApp) getActivity().getApplication();

        GridView gridView = (GridView) inflater.inflate(R.layout.fragment_year, container, false);
        today = DateConverter.miladiToShamsi(new MiladiDate());

        gridView.setAdapter(new YearFragmentAdapter(
                        getActivity(),
                        getCurrentItem(),
                        today,
                app));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int index, long id) {

                int month = DateConverter.miladiToShamsi(new MiladiDate()).getMonth() - 1;
                int monthOffset;
                // The index arithmetic assumes three cells per row.
                int columns = 3;
                if (app.langInt != 2) {
                    // the grid is mirrored row by row for right-to-left languages
                    int row = index / columns;
                    // Columns are reversed within each row: with index 4 (row 1), (3*3-4-1) = 4;
                    // with index 3, 5. With today's zero-based month 1, index 4 gives offset 1-4 =
                    // -3.
                    monthOffset = month - ((2 * row + 1) * columns - index - 1);
                }else {
                    // In this branch the sign is cell minus today's month, the opposite of the
                    // other branch.
                    monthOffset = index - month;
                }

                // Example: year page 50 with offset -3 gives month page 597.
                int monthPage = getCurrentItem() * 12 + monthOffset;
                Intent intent = new Intent(getActivity(), MonthActivity.class).
                        putExtra("month", monthPage);
                startActivity(intent);
            }
        });

        return gridView;
    }

    public static YearFragment getInstance(int currentYear) {
        YearFragment fr = new YearFragment();
        Bundle bundle = new Bundle();
        // Stored under "current", the key getCurrentItem reads.
        bundle.putInt("current", currentYear);
        fr.setArguments(bundle);
        return fr;
    }

    public int getCurrentItem(){
        // Without arguments it falls back to page 50, the current year.
        return getArguments().getInt("current", YEAR_LIMIT/2);
    }

}
