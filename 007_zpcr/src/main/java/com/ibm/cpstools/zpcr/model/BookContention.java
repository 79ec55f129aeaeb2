/*
 * Splits the RCPs a partition uses across the host's books and measures how much of each processor
 * group lands in one shared book. The constructor only stores the configuration and host, so
 * calculateBookContention (or setHostDetail) must run before any figure or distribution is read.
 * calculateBookContention finds the boundary book of each group and derives whether they meet. It
 * then splits each group's total into the part outside and inside the shared book, and stores the
 * share inside. levelOfContention turns the two shares into a label, and getRCPDistributionMetrics
 * rebuilds a per-book breakdown from the same boundary books.
 */
package com.ibm.cpstools.zpcr.model;

import java.util.ArrayList;

/**
 	BookContention determines how much of a logical partition's GP/zAAP/zIIP and
 	IFL/ICF RCPs end up sharing a single book. GP/zAAP/zIIP RCPs are placed from the
 	first book forward and IFL/ICF RCPs from the last book backward; contention exists
 	when both reach the same book.
*/
public class BookContention {

	static final String copyright(){
	  	return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private LPFactorDetail lpFactorDetail;
	/**
	 * Set by calculateBookContention; bookInContention and buildGPsPerBook read it afterwards.
	 */
	private int highestBookFromFrontUsed; //book # (1 is first book, 0 if none used)
	private int lowestBookFromBackUsed;   //book # (1 is first book, 0 if none used)
	private int usedGPZAAPZIIPRCPsNotInBookContention;
	private int usedGPZAAPZIIPRCPsInBookContention;
	private int usedIFLICFRCPsNotInBookContention;
	private int usedIFLICFRCPsInBookContention;
    private float percentOfGPZAAPZIIPRCPsUsedInContentionBook;  //0.00 - 1.00
    private float percentOfIFLICFRCPsUsedInContentionBook;  //0.00 - 1.00
    private boolean contentionWithinBookExists;
    //
    //-----------------------------------
    protected BookContention(LPARConfig lpConfig) {
 		this.lpConfig  = lpConfig;
 		// lpFactorDetail stays null here until calculateBookContention or setHostDetail assigns
 		// it.
 		lpHost         = lpConfig.lpHost();
    }

    public boolean	bookContentionExists(){
    	return contentionWithinBookExists;
    }

    public float percentOfGPZAAPZIIPRCPsUsedInContentionBook(){
    	return percentOfGPZAAPZIIPRCPsUsedInContentionBook;
    }
    public float percentOfIFLICFRCPsUsedInContentionBook(){
    	return percentOfIFLICFRCPsUsedInContentionBook;
    }

    public String	levelOfContention(){
    	String contentionLevel = "Unknown";
    	// Averages the two shares, for example 0.5 and 0.25 give 0.375, which falls in the
    	// "Minimal" band; "Unknown" remains only for a negative or NaN average.
    	float avgContention = (percentOfGPZAAPZIIPRCPsUsedInContentionBook + percentOfIFLICFRCPsUsedInContentionBook) /2;
	    if (avgContention == 0) {
	    	contentionLevel = "None";
	    }
	    else if ((avgContention > 0) && (avgContention < .083f)) {
	    	contentionLevel = "Negligible";
	    }
	    else if ((avgContention >= .0830f) && (avgContention < .2500f)) {
	    	contentionLevel = "Slight";
	    }
	    else if ((avgContention >= .2500f) && (avgContention < .4170f)) {
	    	contentionLevel = "Minimal";
	    }
	    else if ((avgContention >= .4170f) && (avgContention < .5830f)) {
	    	contentionLevel = "Nominal";
	    }
	    else if ((avgContention >= .5830f) && (avgContention < .7500f)) {
	    	contentionLevel = "Moderate";
	    }
	    else if ((avgContention >= .7500f) && (avgContention < .9170f)) {
	    	contentionLevel = "Heavy";
	    }
	    else if (avgContention >= .9170f) {
	    	contentionLevel = "Maximal";
	    }
	    return contentionLevel;
    }

    public LPFactorDetail lpFactorDetail() {
    	return lpFactorDetail;
    }

	/**
	 * Returns the front boundary book whether or not contention exists, so it names the shared
	 * book only when bookContentionExists is true.
	 */
	protected int bookInContention(){
		return highestBookFromFrontUsed; //(1 is first book)
	}

    protected void    calculateBookContention() {
    	// The factor detail is refreshed from the current host on every calculation.
    	lpFactorDetail = lpHost.lparFactorDetail();

    	deriveHighestBookFromFrontUsed(); //last GP/zAAP/zIIP book counting from the front (starts at 1)
    	deriveLowestBookFromBackUsed();   //last IFL/ICF book counting from the back (starts at 1)
    	// Contention needs both groups to use at least one book and their boundary books to
    	// coincide; for example, GPs reaching book 2 and IFL/ICFs reaching back to book 2 share
    	// book 2.
    	contentionWithinBookExists  = (highestBookFromFrontUsed > 0  && lowestBookFromBackUsed > 0) ? (highestBookFromFrontUsed == lowestBookFromBackUsed) : (false);

    	// The not-in-contention count must be derived first, since the in-contention count
    	// subtracts it and the share divides the latter.
    	if(highestBookFromFrontUsed  > 0){
    		deriveUsedGPZAAPZIIPRCPsNotInBookContention();
    		deriveUsedGPZAAPZIIPRCPsInBookContention();
    		derivePortionOfContentionBookGPZAAPZIIP();
    	}
    	else{
    		usedGPZAAPZIIPRCPsNotInBookContention   = 0;
    		usedGPZAAPZIIPRCPsInBookContention      = 0;
    		percentOfGPZAAPZIIPRCPsUsedInContentionBook  = 0.0f;
    	}

    	if(lowestBookFromBackUsed > 0){
    		deriveUsedIFLICFRCPsNotInBookContention();
    		deriveUsedIFLICFRCPsInBookContention();
    		derivePortionOfContentionBookIFLICF();
    	}
    	else{
    		usedIFLICFRCPsNotInBookContention   = 0;
    		usedIFLICFRCPsInBookContention      = 0;
    		percentOfIFLICFRCPsUsedInContentionBook  = 0.0f;
    	}

    }

	private void deriveHighestBookFromFrontUsed() {
		int cps = lpConfig.totalGPZAAPZIIPRCPsUsed();
		highestBookFromFrontUsed = cps > 0  ? lpFactorDetail.booksRequired(cps) : 0;
    }

	private void deriveLowestBookFromBackUsed() {
		int cps = lpConfig.totalIFLICFRCPsUsed();
		lowestBookFromBackUsed = cps > 0 ? lpFactorDetail.iflICFBooksRequired(lpHost.booksInstalled(), cps) : 0;
    }

	private void deriveUsedGPZAAPZIIPRCPsNotInBookContention() {
		int totalCPs = lpConfig.totalGPZAAPZIIPRCPsUsed();
		// With contention the shared last front book is excluded; for example, book 1 holding 10
		// RCPs, boundary book 2 and 12 GPs give 10 outside and 2 inside, a share of 2/12.
		int booksNotInContention = contentionWithinBookExists  ? (highestBookFromFrontUsed - 1) : highestBookFromFrontUsed;
		int availableRCPsNotInContention = booksNotInContention > 0  ? lpFactorDetail.cumulativeCPsAcrossBooks(booksNotInContention) : 0;
		usedGPZAAPZIIPRCPsNotInBookContention = Math.min(totalCPs, availableRCPsNotInContention);
    }

	private void deriveUsedGPZAAPZIIPRCPsInBookContention() {
		int totalCPs = lpConfig.totalGPZAAPZIIPRCPsUsed();
		usedGPZAAPZIIPRCPsInBookContention = contentionWithinBookExists  ? (totalCPs - usedGPZAAPZIIPRCPsNotInBookContention) :  0;
    }

	private void deriveUsedIFLICFRCPsNotInBookContention() {
		int totalCPs = lpConfig.totalIFLICFRCPsUsed();
		// Counts the books after the back boundary, for example 4 installed and boundary 2 leave
		// books 3 and 4.
		int booksNotInContention = (lpHost.booksInstalled() - lowestBookFromBackUsed);
		int availableRCPsNotInContention = booksNotInContention > 0  ? lpFactorDetail.cumulativeCPsFromLastBook(booksNotInContention, lowestBookFromBackUsed) : 0;
		usedIFLICFRCPsNotInBookContention = Math.min(totalCPs, availableRCPsNotInContention);
    }

	private void deriveUsedIFLICFRCPsInBookContention() {
		int totalCPs = lpConfig.totalIFLICFRCPsUsed();
		usedIFLICFRCPsInBookContention = contentionWithinBookExists  ? (totalCPs  - usedIFLICFRCPsNotInBookContention) :  0;
    }

	private void derivePortionOfContentionBookGPZAAPZIIP() {
		int totalCPs = lpConfig.totalGPZAAPZIIPRCPsUsed();
    	// A zero total yields a share of 0 instead of dividing by zero.
    	percentOfGPZAAPZIIPRCPsUsedInContentionBook = (totalCPs == 0) ? 0.0f : ((float)usedGPZAAPZIIPRCPsInBookContention)/totalCPs;
	}

	private void derivePortionOfContentionBookIFLICF(){
		int totalCPs = lpConfig.totalIFLICFRCPsUsed();
		percentOfIFLICFRCPsUsedInContentionBook = (totalCPs == 0) ? 0.0f : ((float)usedIFLICFRCPsInBookContention)/totalCPs;
    }

	/**
	 * Treats every used RCP as being within a single contended book.
	 */
	protected void calculateNonBookContention() {
    	int totalGPZAAPZIIPCPs = lpConfig.totalGPZAAPZIIPRCPsUsed();
    	int totalIFLICFCPs     = lpConfig.totalIFLICFRCPsUsed();
    	// Marks full contention and sets each share to 1 for a group with used RCPs, leaving
    	// boundary books and used counts unchanged.
    	contentionWithinBookExists = true;

    	percentOfGPZAAPZIIPRCPsUsedInContentionBook  = (totalGPZAAPZIIPCPs > 0) ? 1.0f : 0.0f;
    	percentOfIFLICFRCPsUsedInContentionBook       = (totalIFLICFCPs > 0) ? 1.0f : 0.0f;
	}

    protected void setHostDetail(LPARHostDetail lpHost) {
 		this.lpHost = lpHost;
 		lpFactorDetail = lpHost.lparFactorDetail();
   }

    /**
     * Each array holds free RCPs, IFL/ICF count and GP count for one book, in book order from the
     * first.
     */
    public ArrayList<int[]>  getRCPDistributionMetrics() {
    	ArrayList<int[]> cpsPerBook = new ArrayList<int[]>();
    	int gps        = lpConfig.totalGPZAAPZIIPRCPsUsed();
    	int iflICFCPs  = lpConfig.totalIFLICFRCPsUsed();
    	//
    	initializeMap(cpsPerBook);
    	//
    	//first set the gps
    	if(gps > 0){
        	buildGPsPerBook(cpsPerBook,gps);
    	}
    	//now set the iflicfs
    	if(iflICFCPs > 0){
    		buildIFLICFsPerBook(cpsPerBook,iflICFCPs);
    	}
    	return cpsPerBook;
    }

    private void buildGPsPerBook(ArrayList<int[]> cpsPerBook, int gps){
      	for(int i = 0; i < highestBookFromFrontUsed ; i++){
    		int[] rcps = cpsPerBook.get(i);
    		// Takes the smaller of the remaining GPs and the book's free RCPs; for example, 12 GPs
    		// over books of 10 give 10 to book 1 and 2 to book 2, leaving 8 free there.
    		rcps[2] = (gps > rcps[0]) ? rcps[0] : gps;
    		rcps[0] = rcps[0] - rcps[2];
    		gps = gps - rcps[2];
    	}
    }

    private void buildIFLICFsPerBook(ArrayList<int[]> cpsPerBook, int iflICFCPs){
      	// Book numbers start at 1, so the loop walks indexes from the last book down to the back
      	// boundary book minus one.
      	for(int i = lpHost.booksInstalled() - 1; i >= lowestBookFromBackUsed - 1 ;i--){
    		int[] rcps = cpsPerBook.get(i);
    		rcps[1] = (iflICFCPs > rcps[0]) ? rcps[0] : iflICFCPs;
    		rcps[0] = rcps[0] - rcps[1];
    		iflICFCPs = iflICFCPs - rcps[1];
    	}
    }

    private void initializeMap(ArrayList<int[]> cpsPerBook) {
    	int books = lpHost.booksInstalled();
    	for(int i = 0; i < books ; i++){
    		int[] rcps = new int[3]; //0 == free RCPs, 1 == ifl/icf count, 2 == gp count
    		// cpsPerBook is queried with the zero-based book index.
    		rcps[0] = lpFactorDetail.cpsPerBook(i);
    		cpsPerBook.add(rcps);
    	}
    }

}
