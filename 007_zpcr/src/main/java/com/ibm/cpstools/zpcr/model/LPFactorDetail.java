/*
 * Holds one parsed record of partitioning cost factors, built from a token array: token 0 is the
 * key, tokens 1–5 are per-book CP counts, tokens 6–10 are pool numbers for five processor types,
 * and tokens 11–54 are float cost factors. While the counts are stored, the book setters keep a
 * running cumulative CP array and the pool setters track the highest pool number. After all tokens
 * are parsed, the unused-book multipliers are copied into a two-dimensional matrix. The query
 * methods then answer how many books a CP count needs, CP sums over runs of books, the largest
 * single book and matrix lookups.
 */
package com.ibm.cpstools.zpcr.model;

public class LPFactorDetail {
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Vendor 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
			
	private int lparKey;
	private int cpsPerBook1;
	private int cpsPerBook2;
	private int cpsPerBook3;
	private int cpsPerBook4;
	private int cpsPerBook5;
	/**
	 * Example: book counts 10, 12, 8, 0, 0 give {10, 22, 30, 30, 30}; the entries are only correct
	 * if the book setters run in order 1 to 5.
	 */
	private int[] cpsPerBook = new int[5]; // cumulative CPs up to and including each book
	private int gpCPPool;
	private int zaapCPPool;
	private int ziipCPPool;
	private int iflCPPool;
	private int icfCPPool;
	
	private float fixedCostForPartitioning;
	private float costFirstLP;
	private float scalingFactorForNLPs;
	private float costPerLCP;
	private float costLCPRCPRatio;
	private float lpCostReductionRelativeToShare;
	private float lcpCostReductionRelativeToShare;
	
	private float incontentionBookMinCost;
	private float incontentionBookMaxCost;
	private float incontentionSingleChipBookMinCost;
	private float incontentionSingleChipBookMaxCost;

	private float affectDedicates;  
	private float affectOppositePool;  
	private float multiBookMemoryBusFixedCost;
	private float multiBookMemoryBusVariableCost;
	
	private float crossbookMin;  
	private float crossbookMax;
	private float multiplier2total1Unused;
	private float multiplier3total1Unused;
	private float multiplier4total1Unused;
	private float multiplier5total1Unused;
	private float multiplier3total2Unused;
	private float multiplier4total2Unused;
	private float multiplier5total2Unused;
	private float multiplier4total3Unused;
	private float multiplier5total3Unused;
	private float multiplier5total4Unused;
	/**
	 * Only the cells above the diagonal are filled by buildUnusedBookMatrix; every other cell,
	 * including all of row 4 and column 0, stays 0.0f.
	 */
	private float[][] unusedBookCosts = new float[5][5];
	
	private float lparManagementTimeMin;
	private float lparManagementTimeMax;
	private float lparManagementMultiplier;
	private float LCPRCPElongation;
	private float gpZAAPZIIPXPoolMinCostFactor;
	private float gpZAAPZIIPXPoolMaxCostFactor;
	private float iflICFXPoolMinCostFactor;
	private float iflICFXPoolMaxCostFactor;
	private float[] zaapFixedCostFactor;
	private float[] ziipFixedCostFactor;
	/**
	 * Largest pool number seen among the five pool setters; it starts at 0, so zero or negative
	 * pool numbers leave it at 0.
	 */
	private int numberOfPools;
	

	public LPFactorDetail(){
	}
	
	/**
	 * Requires at least 55 tokens, and tokens past index 54 are ignored. Too few tokens throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric token throws NumberFormatException,
	 * leaving no object.
	 */
	public LPFactorDetail( String[] toks ) {
		
		this.lparKey = Integer.parseInt( toks[0] );
		
		// Book setters must run in this order because each adds its count to the previous book's
		// cumulative entry.
		this.setBook1CPs( Integer.parseInt( toks[1] ) );
		this.setBook2CPs( Integer.parseInt( toks[2] ) );
		this.setBook3CPs( Integer.parseInt( toks[3] ) );
		this.setBook4CPs( Integer.parseInt( toks[4] ) );
		this.setBook5CPs( Integer.parseInt( toks[5] ) );
		
		// Each pool setter can also raise numberOfPools, so after these five calls it holds the
		// largest of the five values.
		this.setGPCPPool( Integer.parseInt( toks[6] ) );
		this.setZAAPCPPool( Integer.parseInt( toks[7] ) );
		this.setZIIPCPPool( Integer.parseInt( toks[8] ) );
		this.setIFLCPPool( Integer.parseInt( toks[9] ) );
		this.setICFCPPool( Integer.parseInt( toks[10] ) );
		
		fixedCostForPartitioning 	  = Float.parseFloat( toks[11] );
		costFirstLP	 			      = Float.parseFloat( toks[12] );
		scalingFactorForNLPs          = Float.parseFloat( toks[13] );
		costPerLCP        			  = Float.parseFloat( toks[14] );
		costLCPRCPRatio     		  = Float.parseFloat( toks[15] );
		lpCostReductionRelativeToShare  = Float.parseFloat( toks[16] );
		lcpCostReductionRelativeToShare = Float.parseFloat( toks[17] );
		
		incontentionBookMinCost               = Float.parseFloat( toks[18] );
		incontentionBookMaxCost               = Float.parseFloat( toks[19] );
		incontentionSingleChipBookMinCost     = Float.parseFloat( toks[20] );
		incontentionSingleChipBookMaxCost         = Float.parseFloat( toks[21] );
		
		affectDedicates         = Float.parseFloat( toks[22] );
		affectOppositePool      = Float.parseFloat( toks[23] );
		
		multiBookMemoryBusFixedCost    = Float.parseFloat( toks[24] );
		multiBookMemoryBusVariableCost = Float.parseFloat( toks[25] );
		
		crossbookMin                   = Float.parseFloat( toks[26] );
		crossbookMax                   = Float.parseFloat( toks[27] );
		multiplier2total1Unused		= Float.parseFloat( toks[28] );
		multiplier3total1Unused		= Float.parseFloat( toks[29] );
		multiplier4total1Unused		= Float.parseFloat( toks[30] );
		multiplier5total1Unused		= Float.parseFloat( toks[31] );
		multiplier3total2Unused		= Float.parseFloat( toks[32] );
		multiplier4total2Unused		= Float.parseFloat( toks[33] );
		multiplier5total2Unused		= Float.parseFloat( toks[34] );
		multiplier4total3Unused		= Float.parseFloat( toks[35] );
		multiplier5total3Unused		= Float.parseFloat( toks[36] );
		multiplier5total4Unused		= Float.parseFloat( toks[37] );
		
		lparManagementTimeMin = Float.parseFloat( toks[38] );
		lparManagementTimeMax = Float.parseFloat( toks[39] );
		lparManagementMultiplier = Float.parseFloat( toks[40] );
		
		this.LCPRCPElongation = Float.parseFloat( toks[41] ); 
		
		// Tokens 42–43 feed the IFL/ICF factors and tokens 44–45 feed the GP/zAAP/zIIP factors,
		// which is the reverse of the order the fields are declared in.
		iflICFXPoolMinCostFactor     = Float.parseFloat( toks[42] );
		iflICFXPoolMaxCostFactor     = Float.parseFloat( toks[43] );
		gpZAAPZIIPXPoolMinCostFactor = Float.parseFloat( toks[44] );
		gpZAAPZIIPXPoolMaxCostFactor = Float.parseFloat( toks[45] );
		
		// The zAAP array has four entries while the zIIP array has five, so getZAAPFixedCostFactor
		// accepts indexes 0–3 and getZIIPFixedCostFactor accepts indexes 0–4.
		float[] zaapFactors = new float[4];
		zaapFactors[0] = Float.parseFloat( toks[46] );
		zaapFactors[1] = Float.parseFloat( toks[47] );
		zaapFactors[2] = Float.parseFloat( toks[48] );
		zaapFactors[3] = Float.parseFloat( toks[49] );
		zaapFixedCostFactor = zaapFactors;
		
		float[] ziipFactors = new float[5];
		ziipFactors[0] = Float.parseFloat( toks[50] );
		ziipFactors[1] = Float.parseFloat( toks[51] );
		ziipFactors[2] = Float.parseFloat( toks[52] );
		ziipFactors[3] = Float.parseFloat( toks[53] );
		ziipFactors[4] = Float.parseFloat( toks[54] );
		ziipFixedCostFactor = ziipFactors;
		
		// Must come after tokens 28–37 are parsed, because the matrix copies those multiplier
		// fields.
		buildUnusedBookMatrix();

	}
	
	protected int getLPARKey(){
		return lparKey;
	}
	
	public int getCPsBook1() {
		return cpsPerBook1;
	}
	public int getCPsBook2() {
		return cpsPerBook2;
	}
	public int getCPsBook3() {
		return cpsPerBook3;
	}
	public int getCPsBook4() {
		return cpsPerBook4;
	}
	public int getCPsBook5() {
		return cpsPerBook5;
	}
	
	protected int gpCPPool() {
		return gpCPPool;
	}
	protected int zaapCPPool() {
		return zaapCPPool;
	}
	protected int ziipCPPool() {
		return ziipCPPool;
	}
	protected int iflCPPool() {
		return iflCPPool;
	}
	protected int icfCPPool() {
		return icfCPPool;
	}
	
	
	// Cost Model Fixed Factors
	
	protected float getPartitioningFixedCost(){
		return fixedCostForPartitioning;
	}
	protected float getCostFirstLP(){
		return costFirstLP;
	}
	protected float getScalingFactorNLP(){
		return scalingFactorForNLPs;
	}
	protected float getCostPerLCP(){
		return costPerLCP;
	}
	protected float getCostRCPLCPRatio(){
		return costLCPRCPRatio;
	}
	
	protected float getLPCostReductionRelativeToShare() {
		return lpCostReductionRelativeToShare;
	}
	protected float getLCPCostReductionRelativeToShare() {
		return lcpCostReductionRelativeToShare;
	}

	protected float getInContentionBookMinCost(){
		return incontentionBookMinCost;
	}
	protected float getInContentionBookMaxCost(){
		return incontentionBookMaxCost;
	}
	protected float getInContentionSingleChipBookMinCost(){
		return incontentionSingleChipBookMinCost; 
	}
	protected float getInContentionSingleChipBookMaxCost(){
		return incontentionSingleChipBookMaxCost;
	}
	
	protected float getAffectDedicates(){
		return affectDedicates;
	}
	protected float getAffectOppositePool(){
		return affectOppositePool;
	}
	protected float getMultiBookMemoryFixedCost(){
		return multiBookMemoryBusFixedCost;
	}
	protected float getMultiBookMemoryBusVariableCost(){
		return multiBookMemoryBusVariableCost;
	}
	
	protected float getCrossbookMin(){
		return crossbookMin ;
	}
	protected float getCrossbookMax(){
		return crossbookMax;
	}
	
	protected float getLPARManagementTimeMax(){
		return lparManagementTimeMax;
	}
	protected float getLPARManagementTimeMin(){
		return lparManagementTimeMin;
	}
	protected float getLPARManagementMultiplier(){
		return lparManagementMultiplier;
	}
	
	protected float getLCPRCPElongation()	{
		return LCPRCPElongation;
	}

	/**
	 * The argument is used directly as an array index with no bounds check, so an index outside
	 * the array throws ArrayIndexOutOfBoundsException.
	 */
	protected float getZAAPFixedCostFactor(int books){
		return zaapFixedCostFactor[books];
	}
	protected float getZIIPFixedCostFactor(int books){
		return ziipFixedCostFactor[books];
	}
	
	
	/**
	 * Returns the smallest number of books, from 1 to 5, whose cumulative CP total reaches cps, or
	 * 0 if even all five books fall short. Example: cumulative {10, 22, 30, 30, 30} and cps 15
	 * stops at i = 1 and returns 2.
	 */
	protected int booksRequired(int cps){
		int index = 0;
		for (int i = 0 ; i < cpsPerBook.length ; i++){
			if (cps <= cpsPerBook[i]) {
				index = i + 1;
				break;
			}
		}
		return index;
	}
	
	/**
	 * Walks downward from book numberOfBooks, adding each book's own count, until the sum reaches
	 * iflICFCPs, then returns the book number where it stopped. Example: books 10, 12, 8 with
	 * numberOfBooks 3 and 15 CPs adds 8 (short, move to book 2), then adds 12 to reach 20 and
	 * returns 2. If the sum never reaches the target, or numberOfBooks is 0, it returns 0. Book
	 * numbers above 5 add nothing.
	 */
	protected int iflICFBooksRequired(int numberOfBooks, int iflICFCPs) {
		
		int book = numberOfBooks;
		int cps = 0;
		for  (int i = 0 ; i < numberOfBooks ; i++){
			switch (book) {
			case 1:
				cps += cpsPerBook1;
				break;
			case 2:
				cps += cpsPerBook2;
				break;
			case 3:
				cps += cpsPerBook3;
				break;
			case 4:
				cps += cpsPerBook4;
				break;
			case 5:
				cps += cpsPerBook5;
				break;
			}
			if (iflICFCPs <= cps) {
				break;
			} else {
				book -= 1;
			}
		}
		return book;
	}

	
	/**
	 * Takes a one-based book count from 1 to 5; 0 or any value above 5 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected  int cumulativeCPsAcrossBooks(int books){
		return cpsPerBook[books-1];	
	}
	
	/**
	 * Sums numberOfBooks consecutive books upward, starting at the one-based book
	 * lowestBookFromBackUsed + 1. Books past 5 add nothing. Example: with books 10, 12, 8, the
	 * call (2, 1) sums books 2 and 3 to give 20.
	 */
	protected  int cumulativeCPsFromLastBook(int numberOfBooks, int lowestBookFromBackUsed){
		int cps = 0;
		int book = lowestBookFromBackUsed + 1;
		for (int i = 0 ; i < numberOfBooks ; i++){
			switch (book) {
			case 1:
				cps += cpsPerBook1;
				break;
			case 2:
				cps += cpsPerBook2;
				break;
			case 3:
				cps += cpsPerBook3;
				break;
			case 4:
				cps += cpsPerBook4;
				break;
			case 5:
				cps += cpsPerBook5;
				break;
			}
			book++;	
		}
		return cps;
	}
	
	/**
	 * Any index other than 0–3, including negative values and values above 4, returns book 5's
	 * count.
	 */
	protected int cpsPerBook(int book){ // book = 0 - 4
		int cps;
		switch (book) {
		    case 0:	cps = cpsPerBook1;	break;
		    case 1:	cps = cpsPerBook2;	break;
		    case 2:	cps = cpsPerBook3;	break;
		    case 3:	cps = cpsPerBook4;	break;
		    default: cps = cpsPerBook5;	break;
		}
		return cps;
	}
	
	/**
	 * Starts from 0, so when every book count is zero or negative it returns 0.
	 */
	public int maxCPsInLargestBook(){
		int cps = 0;
		cps = (cps < cpsPerBook1) ? cpsPerBook1 : cps ;
		cps = (cps < cpsPerBook2) ? cpsPerBook2 : cps ;
		cps = (cps < cpsPerBook3) ? cpsPerBook3 : cps ;
		cps = (cps < cpsPerBook4) ? cpsPerBook4 : cps ;
		cps = (cps < cpsPerBook5) ? cpsPerBook5 : cps ;
		return cps; 
	}
	
	public int numberOfPools() {
		
		return numberOfPools;
	}
	
	protected float gpZAAPZIIPXPoolMinCost() {
		return gpZAAPZIIPXPoolMinCostFactor;
	}
	protected float gpZAAPZIIPXPoolMaxCost() {
		return gpZAAPZIIPXPoolMaxCostFactor;
	}
	
	protected float iflICFXPoolMinCost() {
		return iflICFXPoolMinCostFactor;
	}
	
	protected float iflICFXPoolMaxCost() {
		return iflICFXPoolMaxCostFactor;
	}
		
	/**
	 * Both arguments are used directly as indexes into the [unused − 1][total − 1] layout.
	 * Example: (0, 2) returns multiplier3total1Unused. A pair whose row is not below its column
	 * returns 0.0, and an index outside 0–4 throws.
	 */
	protected float crossBookMultiplier(int unusedBooks, int booksInstalled){
		
		return unusedBookCosts[unusedBooks][booksInstalled];
	}
	
	/**
	 * Seeds cumulative entry 0, which every later book setter builds on.
	 */
	private void setBook1CPs (int cps){
		cpsPerBook1 = cps;
		cpsPerBook[0] = cps;
	}
	private void setBook2CPs ( int cps) {
		cpsPerBook2 = cps;
		cpsPerBook[1] = cps + cpsPerBook[0];
	}
	private void setBook3CPs(int cps) {
		cpsPerBook3 = cps;
		cpsPerBook[2] = cps + cpsPerBook[1];
	}
	private void setBook4CPs(int cps) {
		cpsPerBook4 = cps;
		cpsPerBook[3] = cps + cpsPerBook[2];
	}
	private void setBook5CPs(int cps) {
		cpsPerBook5 = cps;
		cpsPerBook[4] = cps + cpsPerBook[3];
	}
	/**
	 * numberOfPools only grows, so repeating a pool number already seen changes nothing.
	 */
	private void setGPCPPool(int poolNumber) {
		gpCPPool = poolNumber;
		numberOfPools = (gpCPPool > numberOfPools) ? gpCPPool : numberOfPools;
	}
	private void setZAAPCPPool(int poolNumber) {
		zaapCPPool = poolNumber;
		numberOfPools = (zaapCPPool > numberOfPools) ? zaapCPPool : numberOfPools;
	}
	private void setZIIPCPPool(int poolNumber) {
		ziipCPPool = poolNumber;
		numberOfPools = (ziipCPPool > numberOfPools) ? ziipCPPool : numberOfPools;
	}
	private void setIFLCPPool(int poolNumber) {
		iflCPPool = poolNumber;
		numberOfPools = (iflCPPool > numberOfPools) ? iflCPPool : numberOfPools;
	}
	private void setICFCPPool(int poolNumber) {
		icfCPPool = poolNumber;
		numberOfPools = (icfCPPool > numberOfPools) ? icfCPPool : numberOfPools;
	}

	
	// matrix indexed by [unused books - 1][total books - 1]
	private void buildUnusedBookMatrix() {
		
		// Each multiplierNtotalUUnused value goes into cell [U − 1][N − 1]; for example,
		// multiplier5total2Unused lands in [1][4].
		unusedBookCosts[0][1] = multiplier2total1Unused;
		unusedBookCosts[0][2] = multiplier3total1Unused;
		unusedBookCosts[0][3] = multiplier4total1Unused;
		unusedBookCosts[0][4] = multiplier5total1Unused;
		
		unusedBookCosts[1][2] = multiplier3total2Unused;
		unusedBookCosts[1][3] = multiplier4total2Unused;
		unusedBookCosts[1][4] = multiplier5total2Unused;
		
		unusedBookCosts[2][3] = multiplier4total3Unused;
		unusedBookCosts[2][4] = multiplier5total3Unused;
		
		unusedBookCosts[3][4] = multiplier5total4Unused;
	
	}
	
}
