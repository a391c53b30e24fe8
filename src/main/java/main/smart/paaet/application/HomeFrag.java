package main.smart.paaet.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The services home of a signed-in student or teacher: a grid of tiles (Data_list), each opening
 * Tabpage on its tab.
 */
public class HomeFrag extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homefrag, container, false);
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.home_grid);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        grid.setAdapter(new Data_list(getActivity()));
        return view;
    }
}
