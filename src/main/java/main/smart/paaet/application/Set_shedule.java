/*
 * Static holder for one schedule list: setLists stores the caller's reference and getLists returns
 * it to both schedule screens.
 */
package main.smart.paaet.application;

import java.util.ArrayList;
import java.util.List;

public class Set_shedule {

    private static List<ArrayList> lists = new ArrayList<>();


    public Set_shedule() {



    }



    public static void setLists(List<ArrayList> lists) {
        Set_shedule.lists = lists;
    }

    public static List<ArrayList> getLists() {
        return lists;
    }


}
