/*
 * Implements Op as subtraction, first operand minus second, for every scalar and array pairing;
 * each array form writes into a new array and leaves its inputs unchanged.
 */
package com.ibm.cpstools.zCP3000.data;

/**
 * Subtraction of values and arrays
 */
class Subtraction
   implements
      Op
{
   /**
    * @param value1
    * @param value2
    * @return the result of the operation
    */
   @Override
   public double compute(
      final double value1,
      final double value2 )
   {
      return value1 - value2 ;
   }

   @Override
   public double[] compute(
      final double[] array1,
      final double value2 )
   {
      // The same scalar is taken from every element, e.g. {5, 7} minus 2 gives {3, 5}.
      final double[] rtn = new double[array1.length] ;
      for (int i = 0; i < array1.length; i++)
         rtn[i] = array1[i] - value2 ;
      return rtn ;
   }

   @Override
   public double[] compute(
      final double value1,
      final double[] array2 )
   {
      // The scalar is the minuend here, so 10 minus {1, 4} gives {9, 6}.
      final double[] rtn = new double[array2.length] ;
      for (int i = 0; i < array2.length; i++)
         rtn[i] = value1 - array2[i] ;
      return rtn ;
   }

   @Override
   public double[] compute(
      final double[] array1,
      final double[] array2 )
   {
      // Length follows array1 and elements pair by index, so array2 needs at least as many values
      // or an ArrayIndexOutOfBoundsException is thrown.
      final double[] rtn = new double[array1.length] ;
      for (int i = 0; i < array1.length; i++)
         rtn[i] = array1[i] - array2[i] ;
      return rtn ;
   }
}
