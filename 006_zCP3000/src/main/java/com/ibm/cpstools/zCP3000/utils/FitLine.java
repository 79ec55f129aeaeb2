/*
 * Fits a least-squares straight line y = b0 + b1·x to paired samples, either with a free intercept
 * or forced through the origin. It then scores the chosen line with r2 = (SST − SSE)/SST, computed
 * from that line's residuals.
 */
package com.ibm.cpstools.zCP3000.utils;

import com.ibm.cpstools.zCP3000.data.CPV;

public class FitLine {
	
	static final String copyright() {
		return(C.cprt); 
	}

	public double b0 = 0.0;
	public double b1 = 0.0;
	public double r2 = 0.0;
	private double avgX;
	private double avgY;

	private double sst = 0.0;
	private double sse = 0.0;
	public FitLine(CPV y, CPV x,boolean zeroIntercept)
	{
		this(y.asDoubleA(),x.asDoubleA(),zeroIntercept);
		
	}

	/**
	 * Worked example: x={1,2,3} and y={2,4,6} without a zero intercept give b1=2 and b0=0, so
	 * SSE=0, SST=8 and r2=1.
	 */
	public FitLine(double[] y, double[] x, boolean zeroIntercept) {
		if (x.length != y.length)	
			throw new com.ibm.cpstools.utils.CP2KLogicException("FitLine.FitLine x and y are different lengths.");
		avgY = privAverage(y);
		if (zeroIntercept)
			FitLine0(x,y);
		else
			FitLineNZero(x,y);
	
		double[] e = new double[x.length];
	
		for (int i=0;i < e.length;i++) {
			e[i] = y[i] - (b0  + (b1 * x[i]));
			sse += e[i] * e[i];
			sst += (y[i] - avgY) * (y[i] - avgY);
	}
		// When every y equals its mean, SST is 0 and this yields −SSE, which the clamp below turns
		// into 0.
		r2 = (sst==0.0)? sst - sse : (sst - sse) / sst;		
		if (r2 < 0.0)	 
				r2 = 0.0;
	}

	private void FitLineNZero(double[] x, double[] y) {
		avgX = average(x);
		b1 = sumprod(x, y) - (x.length * avgX * avgY);
		double w = sumprod(x, x) - (x.length * avgX * avgX);
		// If every x is equal, w is 0 and both b0 and b1 stay 0.
		if (w != 0.0) {
			b1 /= w;
			b0 = avgY - (b1 * avgX);
		}
		
	}

	private void FitLine0(double[] x, double[] y) {
		
		double w = sumprod(x, x);
		if (w != 0.0) {
			b1 = sumprod(x, y) / w;
		}
	}

	protected double average(double[] a) {

		return privAverage(a);
	}

	private double privAverage(double[] a) {
		double rtn = 0.0;
		for (int i = 0; i < a.length; i++) {
			rtn += a[i];
		}
		rtn /= a.length;
		return rtn;
	}

	private double sumprod(double[] a, double[] b) {

		double rtn = 0.0;
		for (int i = 0; i < a.length; i++) {
			rtn += a[i] * b[i];
		}
		return rtn;
	}

}
