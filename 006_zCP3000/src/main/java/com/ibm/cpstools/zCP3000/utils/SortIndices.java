package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.zCP3000.data.CPV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Returns permutations of indices rather than sorted copies; input arrays are left unchanged.
 */
public class SortIndices {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    private SortIndices() {
        // no instances
    }

    /**
     * Create an array of indices of the data ordered by
     * ascending value and for items of equal value
     * their original order.
     *
     * @return indices in sorted order
     */
    public static int[] getSorted(final CPV input) {

        double[] values = input.asDoubleA();
        return getSorted (values);
    }

    /**
     * Create an array of indices of the data ordered by
     * ascending value and for items of equal value
     * their original order.
     *
     * @return indices in sorted order
     */
    public static int[] getSorted( final double[] input ){


        // The local class captures input, so each Row compares values through its index alone.
        class Row implements Comparable<Object> {

            int index;

            Row(int index) {
                this.index = index;
            }

            @Override
            public int compareTo(Object o) {

                // Equal values (0.0 and -0.0 too) compare as 0; otherwise Double.compare, so a
                // NaN orders after every other value and equal to another NaN.
                return (input[index]
                        == input[((Row)o).index]) ? 0 :
                        Double.compare(input[index], input[((Row)o).index]);
            }

        }

        ArrayList<Row> al = new ArrayList<Row>(input.length);

        for ( int i=0;i<input.length;i++ ){
            al.add(new Row(i));
        }

        // Collections.sort is stable, so equal values keep ascending index order, e.g. {3,1,3,2}
        // gives {1,3,0,2}.
        Collections.sort(al);

        int[] rtn = new int[input.length];

        for ( int j=0;j<input.length;j++ ){
            rtn[j] = (al.get(j)).index;
        }

        return rtn;
    }

    /**
     * Create an array of indices of the data ordered by
     * ascending value and for items of equal value
     * their original order.
     *
     * @return indices in sorted order
     */
    public static int[] getSorted( final int[] input ){

        class Row implements Comparable<Object> {

            int index;

            Row(int index) {
                this.index = index;
            }

            @Override
            public int compareTo(Object o) {

                // Compares with < and > instead of subtracting, which avoids int overflow for
                // values far apart.
                return (input[index]
                        < input[((Row)o).index]) ? -1 :
                        (input[index]
                         > input[((Row)o).index]) ?  1 : 0;
            }

        }

        ArrayList<Row> al = new ArrayList<Row>(input.length);

        for ( int i=0;i<input.length;i++ ){
            al.add(new Row(i));
        }

        Collections.sort(al);

        int[] rtn = new int[input.length];

        for ( int j=0;j<input.length;j++ ){
            rtn[j] = (al.get(j)).index;
        }

        return rtn;

    }

    /**
     * Create an array of indices of the data ordered by
     * ascending value using Comparable.
     *
     * Note: String is comparable in natural order!
     *
     * @return indices in sorted order
     */
    public static <T extends Comparable<T>> int[] getSorted(final T[] input){

        class Row implements Comparable<Row> {

            int index;

            Row(int index) {
                this.index = index;
            }

            @Override
            public int compareTo(Row o) {

                // A null element throws NullPointerException here. Ties keep index order because
                // the sort is stable.
                return input[index].compareTo(input[o.index]);
            }

        }

        List<Row> al = new ArrayList<Row>(input.length);

        for ( int i=0;i<input.length;i++ ){
            al.add(new Row(i));
        }

        Collections.sort(al);

        int[] rtn = new int[input.length];

        for ( int j=0;j<input.length;j++ ){
            rtn[j] = al.get(j).index;
        }

        return rtn;
    }

    /**
     * get an array of indices of the data ordered by
     * ascending value and for items of equal value
     * their original order.
     *
     * @param input array
     * @param comp comparator
     * @return indices in sorted order
     */
    public static int[] getSorted
    ( final Object[] input, final Comparator<Object> comp ){

        class Row implements Comparable<Object> {

            int index;

            Row(int index) {
                this.index = index;
            }

            @Override
            public int compareTo(Object o) {

                // The comparator receives the original elements. Ties it reports as 0 keep their
                // index order.
                return comp.compare(input[index], input[((Row)o).index]);
            }

        }

        ArrayList<Row> al = new ArrayList<Row>(input.length);

        for ( int i=0;i<input.length;i++ ){
            al.add(new Row(i));
        }

        Collections.sort(al);

        int[] rtn = new int[input.length];

        for ( int j=0;j<input.length;j++ ){
            rtn[j] = al.get(j).index;
        }

        return rtn;
    }


}
