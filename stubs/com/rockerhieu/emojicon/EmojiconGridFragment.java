// Stand-in for the Emojicon library (EmojiconGridFragment), which no registry serves, with only
// the members this app calls. Its view is a grid of a few emoji; a tap goes to the hosting
// activity's OnEmojiconClickedListener.
package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.rockerhieu.emojicon.emoji.Emojicon;

public class EmojiconGridFragment extends Fragment {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    static final String[] EMOJI = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D",
            "\uD83D\uDE09", "\uD83D\uDE22", "\uD83D\uDC4D", "\u2764",
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return makeGrid(this, inflater.getContext());
    }

    /** A grid of EMOJI whose taps go to the fragment's activity, if it listens. */
    static GridView makeGrid(final Fragment fragment, final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return EMOJI.length;
            }

            public Object getItem(int position) {
                return Emojicon.fromChars(EMOJI[position]);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView != null ? (TextView) convertView : new TextView(context);
                text.setText(EMOJI[position]);
                text.setTextSize(28);
                text.setGravity(Gravity.CENTER);
                return text;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fragment.getActivity() instanceof OnEmojiconClickedListener) {
                    ((OnEmojiconClickedListener) fragment.getActivity())
                            .onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
                }
            }
        });
        return grid;
    }
}
