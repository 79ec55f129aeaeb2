/*
 * Wraps one fixed-layout SMF 42-6 record held as text and exposes its fields as typed values, read
 * through the shared static dictionary dict426, which must be installed with prepWithDictionary
 * before any instance is built or any static getter is called. The constructor stores the text,
 * then derives and caches the data set type, the HyperLink and FICON flags, and the encryption
 * values. Most other instance getters re-read their field from the stored text on every call.
 * Static getters taking the text as a parameter read the same fields without building an object,
 * and the length and offset getters report where a field sits in the input layout. toCSV and
 * toCSVHeader emit a data row and a header with columns in the same order.
 */
package com.ibm.cpstools.zBNA.Parser;

import com.ibm.cpstools.utils.SMFDictionary;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.copyright.Copyright;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@SuppressWarnings("nls")
public class Raw426Rec implements Comparable<Raw426Rec>
{
    static final String  copyright = Copyright.IBM_COPYRIGHT;                      //$NON-NLS-0$
    /**
     * The raw record text. Read-through getters see any later setbuf, but the values cached by the
     * constructor (dstype, the flags and the encryption fields) do not.
     */
    private String       buf;
    private DSType       dstype;
    /**
     * Stays 0.0 until setCompRatio is called; any value at or below 1.0 makes the uncompressed
     * getters return the raw counts unchanged.
     */
    private double       compRatio      = 0.0;
    /**
     * Cached from S42DSENT at construction; getEncryptionTypeAsString maps it through
     * ENCRYPTION_TYPES.
     */
    private int          encryptionType;                                           // MESU=-1,None=0,AES=256
    /**
     * Cached from S42AMWIB at construction, and used as the divisor input for the VSAM encrypt
     * call recalculation.
     */
    private long         bytesWritten   = 0;
    /**
     * For VSAM data set types this holds the recalculated count; otherwise it holds the recorded
     * count.
     */
    private long         encryptCalls;
    /**
     * Always the recorded count from S42AMWCI, kept next to encryptCalls so the value before
     * recalculation stays available.
     */
    private long         origEncryptCalls;
    /**
     * Takes the limit of the last constant in declaration order, which is G10 at 32768 because the
     * constants are listed in ascending order.
     */
    public static final long MAX_ZHL_BLOCK_SIZE = MaxZHLBlockSize.values()[MaxZHLBlockSize.LENGTH - 1].getMaxBlockSize();
    /**
     * Set only in parseStandardFields and never changed after construction, as are the three flags
     * that follow.
     */
    private boolean      hyperLinkEligible = false;
    private boolean      hyperLinkActive = false;
    private boolean      hyperLinkData   = false;
    private boolean      ficonData       = false;
    /**
     * Indexed directly by the numeric S42DSCMT code, so position 0 is code 0 and position 3 is
     * code 3.
     */
    public static final String[] COMPRESSION_TYPES = {"None", "Generic", "Tailored", "zEDC"};
    /**
     * Built with an anonymous HashMap subclass initializer; codes not listed here come out as
     * "unknown" in getEncryptionTypeAsString.
     */
    public static final Map<Integer, String> ENCRYPTION_TYPES = new HashMap<Integer, String>() {
        {
            put(-1, "MESU");
            put(0, "None");
            put(256, "AES-256");
        }
    };
    
    /**
     * Maps the numeric data set type code to a short name (used by toString and the CSV) and a
     * long name. Codes 8, 9 and 11 to 15 have no constant, so a lookup for them returns null.
     */
    public static enum DSType
    {
        //                   Name               LongName                                                        Dat Value
        OTHER              ("Other"         , "Other Data Set Type"                                           ,     0)
     ,  PHYS_SEQ           ("Phys Seq"      , "Physical Sequential Not Extended Format"                       ,     1)
     ,  PDS                ("PDS"           , "PDS"                                                           ,     2)
     ,  PDSE               ("PDSE"          , "PDSE"                                                          ,     3)
     ,  DIRECT             ("Direct"        , "Direct Access"                                                 ,     4)
     ,  ISAM               ("ISAM"          , "ISAM"                                                          ,     5)
     ,  EXCP               ("EXCP"          , "EXCP"                                                          ,     6)
     ,  EXT_PHYS_SEQ       ("Extended Phys Seq"        , "Extended Format Physical Sequential"             ,     7)
     ,  HFS                ("HFS"           , "HFS"                                                           ,    10)
     ,  KSDS_DATA          ("KSDS data"     , "VSAM Key Sequence Data Set data component"                     ,    16)
     ,  KSDS_INDEX         ("KSDS index"    , "VSAM Key Sequence Data Set index component"                    ,    17)
     ,  VAR_RRDS_DATA      ("Variable RRDS data"  , "VSAM Variable Relative Record Data Set data component"  ,    18)
     ,  VAR_RRDS_INDEX     ("Variable RRDS index" , "VSAM Variable Relative Record Data Set index component" ,    19)
     ,  FIXED_RRDS         ("Fixed RRDS"    , "VSAM Fixed length Relative Record Data Set"                    ,    20)
     ,  LINEAR             ("Linear"        , "VSAM Linear Data set"                                          ,    21)
     ,  ESDS               ("ESDS"          , "VSAM Entry Sequence Data Set"                                  ,    22);

        private final String  name;
        private final String  longName;
        private final int      datValue;
        /**
         * Built once from values(); Collectors.toMap throws on a duplicate key, so every datValue
         * must stay unique.
         */
        private static final Map<Integer, DSType> valueToEnumMap = Stream.of(values())
                                                                         .collect(Collectors.toMap(DSType::getValue, e -> e));

        private DSType(String name, String longName, int datValue)
        {
            this.name     = name;
            this.longName = longName;
            this.datValue = datValue;
        }

        @Override
        public String toString()
        {
            return this.name;
        }
        
        public String getLongName()
        {
            return this.longName;
        }

        public int getValue()
        {
            return this.datValue;
        }

        /**
         * Returns null for any code without a constant; parseStandardFields turns that null into
         * OTHER.
         */
        public static DSType getDSTypeFromValue(int val)
        {
            return valueToEnumMap.get(val);
        }

        public static int getNumTypes()
        {
            return values().length;
        }
    }

    /**
     * Block size limits for HyperLink eligibility. The constants must stay in ascending order of
     * max, because MAX_ZHL_BLOCK_SIZE takes the last one and getHyperLinkEligibilityString stops
     * at the first that fits.
     */
    public static enum MaxZHLBlockSize 
    {
        ZERO(0, "Not Eligible"), DS8900(4096, "Has Eligibility"), G10(32768, "G10 Eligibility");

        private final long max;
        private String eligibilityStr;
        public static final int LENGTH = values().length;

        private MaxZHLBlockSize(long max, String name)
        {
            this.max    = max;
            this.eligibilityStr = name;
        }

        public long getMaxBlockSize()
        {
            return this.max;
        }
        
        public String getEligibilityString()
        {
            return this.eligibilityStr;
        }
    }
    
    /**
     * setbuf must run first, because both parse steps call instance getters that read this.buf.
     * Standard fields must be parsed before encryption fields, since the encryption step switches
     * on dstype. A NullPointerException follows if dict426 has not been installed.
     */
    public Raw426Rec(String buf)
    {
        setbuf(buf);
        parseStandardFields(buf);
        parseEncryptionFields(buf);
    };
    
    private void parseStandardFields(String buf)
    {
        // DS Type code set to existing values
        DSType foundType = DSType.getDSTypeFromValue(dict426.getInteger(buf,"S42DSTYP"));
        // An unknown code, such as 12, falls back to OTHER rather than leaving dstype null.
        this.dstype = (foundType == null) ? DSType.OTHER : foundType;
        // Reconciles the sequential type code with the extended format flag S42DSEF. Code 1 with a
        // flag of '1' becomes EXT_PHYS_SEQ, and code 7 with any flag other than '1' becomes
        // PHYS_SEQ, because getExtendedFormat reports "No" for every other character.
        if ((this.dstype == DSType.PHYS_SEQ) || (this.dstype == DSType.EXT_PHYS_SEQ))
        {
            if ((this.dstype == DSType.PHYS_SEQ) && (this.getExtendedFormat().equals("Yes")))
                this.dstype = DSType.EXT_PHYS_SEQ;
            else if ((this.dstype == DSType.EXT_PHYS_SEQ) && (this.getExtendedFormat().equals("No")))
                this.dstype = DSType.PHYS_SEQ;
        }

        // Data is present whenever S42SNERD is not ten blanks; the FICON flag is read
        // independently of it.
        this.hyperLinkData    = Raw426Rec.hasHyperLinkData(buf);
        this.ficonData        = Raw426Rec.hasFiconData(buf);
        if (this.hyperLinkData)
        {
            // Eligible needs both some eligible reads or writes and a block size within the
            // largest limit. For example, 5 eligible reads with a block size of 27998 is eligible,
            // while the same reads with a block size of 40000 are not.
            if ((Raw426Rec.getSNERD(buf) + Raw426Rec.getSNEWR(buf) > 0L)
               && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
                this.hyperLinkEligible = true;
            // Active depends only on nonzero read or write attempts, so a record can be active
            // without being eligible.
            if (Raw426Rec.getSNRDT(buf) + Raw426Rec.getSNWTT(buf) > 0L)
                this.hyperLinkActive = true;
        }
    }

    private void parseEncryptionFields(String buf)
    {
        this.encryptionType  = Raw426Rec.getDSENTY(buf);
        this.bytesWritten    = Raw426Rec.getAMWIB(buf);
        this.encryptCalls    = Raw426Rec.getAMWCI(buf);
        this.origEncryptCalls = this.encryptCalls;
        switch (this.dstype)
        {
            case KSDS_DATA:
            case KSDS_INDEX:
            case VAR_RRDS_DATA:
            case VAR_RRDS_INDEX:
            case FIXED_RRDS:
            case LINEAR:
            case ESDS:
                // Rebuilds the call count from an average bytes-per-call size. For example, 40960
                // bytes written over 10 calls gives a size of 4096, and 81920 bytes encrypted then
                // gives 20 calls. The floor of 1 prevents division by zero when calls exceed bytes
                // written, and a zero count or zero bytes skips the recalculation and keeps the
                // recorded value.
                if ((this.encryptCalls != 0L) && (this.getBytesWritten() != 0L))
                {
                    long ciSize = this.getBytesWritten() / this.encryptCalls;
                    if (ciSize == 0L)
                        ciSize = 1L;
                    this.encryptCalls = (this.getBytesEncrypted() / ciSize);
                }
                break;
            // Non-VSAM types keep the recorded call count.
            default:
        }
    }

    /**
     * Builds a timestamp from a yymmdd date field and a time field of the form hhmmss plus
     * hundredths. The first two date digits are added to 2000. The trailing two time digits are
     * multiplied by 10 to give milliseconds, so time text 13052789 becomes 13:05:27 plus 890 ms. A
     * date shorter than four characters or a time shorter than eight throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    protected static LocalDateTime makeDate(String buf, String d, String t)
    {
        String inDate = Raw426Rec.dict426.getString(buf, d);
        String inTime = Raw426Rec.dict426.getString(buf, t);
        return LocalDateTime.of(2000 + Integer.parseInt(inDate.substring(0,2))
                              , Integer.parseInt(inDate.substring(2,4))
                              , Integer.parseInt(inDate.substring(4))
                              , Integer.parseInt(inTime.substring(0,2))
                              , Integer.parseInt(inTime.substring(2,4))
                              , Integer.parseInt(inTime.substring(4,6))).plus(Integer.parseInt(inTime.substring(6,8)) * 10, ChronoUnit.MILLIS);
    }

    /**
     * Reads the field straight from the supplied text, so callers can filter raw records before
     * constructing an instance; the other static field getters work the same way.
     */
    public static String getJobName(String buf)
    {
        return Raw426Rec.dict426.getString(buf, "S42JDJNM").trim();
    }

    /**
     * Length and offset come from the dictionary's input layout, not from any record text.
     */
    public static int getJobNameFieldLength()
    {
        return Raw426Rec.dict426.getInputFieldLength("S42JDJNM");
    }

    public static int getJobNameFieldOffset()
    {
        return Raw426Rec.dict426.getInputFieldOffset("S42JDJNM");
    }

    public static String getServiceClass(String buf)
    {
        return Raw426Rec.dict426.getString(buf, "S42JDWSC").trim();
    }

    public static int getServiceClassFieldLength()
    {
        return Raw426Rec.dict426.getInputFieldLength("S42JDWSC");
    }

    public static int getServiceClassFieldOffset()
    {
        return Raw426Rec.dict426.getInputFieldOffset("S42JDWSC");
    }

    public static String getStorageClass(String buf)
    {
        return Raw426Rec.dict426.getString(buf, "S42DSSC").trim();
    }

    public static int getStorageClassFieldLength()
    {
        return Raw426Rec.dict426.getInputFieldLength("S42DSSC");
    }

    public static int getStorageClassFieldOffset()
    {
        return Raw426Rec.dict426.getInputFieldOffset("S42DSSC");
    }

    public static String getVolser(String buf)
    {
        return Raw426Rec.dict426.getString(buf, "S42DSVOL").trim();
    }

    public static int getVolserFieldLength()
    {
        return Raw426Rec.dict426.getInputFieldLength("S42DSVOL");
    }

    public static int getVolserFieldOffset()
    {
        return Raw426Rec.dict426.getInputFieldOffset("S42DSVOL");
    }

    public static long getDSION(String buf)
    {
        return Raw426Rec.dict426.getLong(buf, "S42DSION");
    }

    /**
     * Dividing by 10 scales the raw value, so a raw 12345 yields 1234.5; the four getters that
     * follow scale their fields the same way.
     */
    public static double getDSIOR(String buf)
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOR") / 10;
    }

    public static double getDSIOQ(String buf)
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOQ") / 10;
    }

    public static double getDSIOP(String buf)
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOP") / 10;
    }

    public static double getDSIOC(String buf)
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOC") / 10;
    }

    public static double getDSIOD(String buf)
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOD") / 10;
    }

    public static long getDSBSZ(String buf)
    {
        return Raw426Rec.dict426.getLong(buf, "S42DSBSZ");
    }

    public static long getBLKRD(String buf)
    {
        return Raw426Rec.dict426.getLong(buf, "S42BLKRD");
    }

    public static long getBLKWR(String buf)
    {
        return Raw426Rec.dict426.getLong(buf, "S42BLKWR");
    }

    public static int getDSTYP(String buf)
    {
        return Raw426Rec.dict426.getInteger(buf, "S42DSTYP");
    }

    /**
     * Only the character '1' counts as Yes; a blank or any other character gives No. The extended
     * format getter below follows the same rule.
     */
    public static String getDSEFC(String buf)
    {
        return (Raw426Rec.dict426.getChar(buf, "S42DSEFC") == '1') ? "Yes" : "No";
    }

    public static String getDSEF(String buf)
    {
        return (Raw426Rec.dict426.getChar(buf, "S42DSEF") == '1') ? "Yes" : "No";
    }

    public static int getDSCMT(String buf)
    {
        return Raw426Rec.dict426.getInteger(buf, "S42DSCMT");
    }

    /**
     * Any non-blank character, including '0', counts as encryption data being present.
     */
    public static boolean hasEncryptionData(String buf)
    {
        if (Raw426Rec.dict426.getChar(buf, "S42DSENC") != ' ')
            return true;
        else return false;
    }

    public static String getDSENC(String buf)
    {
        char c = Raw426Rec.dict426.getChar(buf, "S42DSENC");
        // Unlike the other flags, this one has a third outcome: any character other than '1' or
        // '0', such as a blank, gives "No data".
        return c == '1' ? "Yes" : c == '0' ? "No"
                                           : "No data";
    }

    public static int getDSENTY(String buf)
    {
        return Raw426Rec.dict426.getInteger(buf, "S42DSENT");
    }

    public static long getAMRIB(String buf)
    {
        // Reading the field as a double and casting it to long truncates any fraction toward zero,
        // and values beyond the long range saturate at Long.MAX_VALUE or Long.MIN_VALUE.
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42AMRIB"));
    }

    public static long getAMWIB(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42AMWIB"));
    }

    public static long getAMRBD(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42AMRBD"));
    }

    public static long getAMWBE(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42AMWBE"));
    }

    public static long getAMRCI(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42AMRCI"));
    }

    public static long getAMWCI(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42AMWCI"));
    }

    public static boolean hasHyperLinkData(String buf)
    {
        // Compares against exactly ten blanks, so the presence test depends on the field text
        // being exactly that blank string.
        return !(Raw426Rec.dict426.getString(buf, "S42SNERD").equals("          "));
    }

    public static long getSNERD(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNERD"));
    }

    public static long getSNERH(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNERH"));
    }

    public static long getSNEWR(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNEWR"));
    }

    public static long getSNRDT(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNRDT"));
    }

    public static long getSNROS(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNROS"));
    }

    public static long getSNWTT(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNWTT"));
    }

    public static long getSNWOS(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42SNWOS"));
    }

    public static double getSNRDU(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42SNRDU");
    }

    public static double getSNWTU(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42SNWTU");
    }

    public static long getDSRDT(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42DSRDT"));
    }

    public static boolean hasFiconData(String buf)
    {
        // Only the exact text "1" counts as FICON data present.
        return Raw426Rec.dict426.getString(buf, "S42FICON").equals("1");
    }

    public static long getDSHRD(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42DSHRD"));
    }

    public static long getDSHWR(String buf)
    {
        return (long)(Raw426Rec.dict426.getDouble(buf, "S42DSHWR"));
    }

    public static double getDSA1U(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42DSA1U");
    }

    public static double getDST1U(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42DST1U");
    }

    public static double getDSB1U(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42DSB1U");
    }

    public static double getDSM1U(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42DSM1U");
    }

    public static double getDSRRU(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42DSRRU");
    }

    public static double getDSRSU(String buf)
    {
        return Raw426Rec.dict426.getDouble(buf, "S42DSRSU");
    }

    /**
     * The instance getters from here mirror the static ones, but run against the stored buf.
     */
    public String getJobName()
    {
        return Raw426Rec.dict426.getString(buf, "S42JDJNM").trim();
    }

    public LocalDateTime getRdrDate()
    {
        return makeDate(buf, "S42JDRSD", "S42JDRST");
    }

    public String getServiceClass()
    {
        return Raw426Rec.dict426.getString(buf, "S42JDWSC").trim();
    }

    public String getStorageClass()
    {
        return Raw426Rec.dict426.getString(buf, "S42DSSC").trim();
    }

    public String getVolser()
    {
        return Raw426Rec.dict426.getString(buf, "S42DSVOL").trim();
    }

    public String getDSN()
    {
        return Raw426Rec.dict426.getString(buf, "S42DSN").trim();
    }

    public long getIOTotal()
    {
        return Raw426Rec.dict426.getLong(buf, "S42DSION");
    }

    /**
     * @return the IO total scaled by the compression ratio, when that ratio is above 1
     */
    public long getUncompressedIOTotal()
    {
        // For example, 1000 I/Os with a ratio of 2.5 give 2500, while a ratio of 0.8 leaves 1000.
        long io = this.getIOTotal();
        if (this.compRatio <= 1.0)
            return io;
        else
            return (long)(io * this.compRatio);
    }

    public double getIOResponse()
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOR") / 10;
    }

    public double getIOQueue()
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOQ") / 10;
    }

    public double getIOPending()
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOP") / 10;
    }

    public double getIOConnect()
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOC") / 10;
    }

    public double getIODisconnect()
    {
        // Unit: microseconds
        return Raw426Rec.dict426.getDouble(buf, "S42DSIOD") / 10;
    }

    /**
     * Delegates to the static getter for the same field and applies the same divide-by-10 scaling;
     * the five getters that follow do likewise.
     */
    public double getIODeviceActiveOnly()
    {
        // Unit: microseconds
        return getDSA1U(buf) / 10;
    }

    public double getIOReadsDisconnect()
    {
        // Unit: microseconds
        return getDST1U(buf) / 10;
    }

    public double getIODeviceBusy()
    {
        // Unit: microseconds
        return getDSB1U(buf) / 10;
    }

    public double getIOInitCommandResponse()
    {
        // Unit: microseconds
        return getDSM1U(buf) / 10;
    }

    public double getIOResponseRandomReadCacheHit()
    {
        // Unit: microseconds
        return getDSRRU(buf) / 10;
    }

    public double getIOServiceRandomReadCacheHit()
    {
        // Unit: microseconds
        return getDSRSU(buf) / 10;
    }

    public long getBlockSize()
    {
        return Raw426Rec.dict426.getLong(buf, "S42DSBSZ");
    }

    public long getBlocksRead()
    {
        return Raw426Rec.dict426.getLong(buf, "S42BLKRD");
    }

    public long getBlocksWritten()
    {
        return Raw426Rec.dict426.getLong(buf, "S42BLKWR");
    }

    public char getCompressedChar()
    {
        return Raw426Rec.dict426.getChar(buf, "S42DSEFC");
    }

    /**
     * This might be better if it was just a boolean value. If that's useful,
     * just compare this with "Yes" (getCompressed().equals("Yes")).
     * @return String "Yes" or "No" depending on whether data is compressed
     */
    public String getCompressed()
    {
        return (getCompressedChar() == '1') ? "Yes" : "No";
    }

    public String getCompressionTypeAsString()
    {
        // Valid only for codes 0 through 3; any other code throws ArrayIndexOutOfBoundsException.
        return COMPRESSION_TYPES[Raw426Rec.getDSCMT(buf)];
    }

    public char getExtendedFormatChar()
    {
        return Raw426Rec.dict426.getChar(buf, "S42DSEF");
    }

    /**
     * This might be better if it was just a boolean value. If that's useful,
     * just compare this with "Yes" (getExtendedFormat().equals("Yes")).
     * @return String "Yes" or "No" depending on whether dataset is extended format
     */
    public String getExtendedFormat()
    {
        return (getExtendedFormatChar() == '1') ? "Yes" : "No";
    }

    public DSType getDSType()
    {
        return this.dstype;
    }

    /**
     * This might be better if it was just a boolean value. If that's useful,
     * just compare this with "Yes" (getEncrypted().equals("Yes")).
     * @return String "Yes", "No" or "No data" depending on whether dataset is encrypted
     */
    public String getEncrypted()
    {
        return Raw426Rec.getDSENC(buf);
    }

    /**
     * While most uses for this value treat MESU the same as no encryption, there
     * is a need for the underlying integer value since it can be -1.
     * 
     * @return the data set encryption type (-1 = MESU, 0 = none, 256 = AES)
     */
    public int getEncryptionType()
    {
        return this.encryptionType;
    }

    /**
     * Unmapped codes, for example 128, give "unknown" instead of null.
     */
    public String getEncryptionTypeAsString()
    {
        if (ENCRYPTION_TYPES.get(this.encryptionType) == null)
            return "unknown";
        else
            return ENCRYPTION_TYPES.get(this.encryptionType);
    }

    /**
     * Affects only the three uncompressed getters and can be called at any time after
     * construction; nothing else in this class sets the ratio.
     */
    public void setCompRatio(double cr)
    {
        this.compRatio = cr;
    }

    public long getBytesRead()
    {
        return Raw426Rec.getAMRIB(buf);
    }
    /**
     * Scales bytes read by the ratio in the same way as getUncompressedIOTotal, truncating the
     * product toward zero.
     */
    public long getUncompressedBytesRead()
    {
        long bytes = this.getBytesRead();
        if (this.compRatio <= 1.0)
            return bytes;
        else
            return (long)(bytes * this.compRatio);
    }

    /**
     * @return bytes written
     */
    public long getBytesWritten()
    {
        return this.bytesWritten;
    }

    /**
     * @return bytes written, scaled by the compression ratio when that ratio is above 1
     */
    public long getUncompressedBytesWritten()
    {
        long bytes = this.getBytesWritten();
        if (this.compRatio <= 1.0)
            return bytes;
        else
            return (long)(bytes * this.compRatio);
    }

    public long getBytesDecrypted()
    {
        return Raw426Rec.getAMRBD(buf);
    }

    public long getBytesEncrypted()
    {
        return Raw426Rec.getAMWBE(buf);
    }

    /**
     * Both parts are re-read from buf on every call, rather than taken from the values cached at
     * construction.
     */
    public long getTotalBytes()
    {
        return (this.getBytesEncrypted() + this.getBytesDecrypted());
    }

    public long getDecryptCalls()
    {
        return Raw426Rec.getAMRCI(buf);
    }

    /**
     * For VSAM data sets this is recalculated from the bytes encrypted
     * @return encrypt calls
     */
    public long getEncryptCalls()
    {
        return this.encryptCalls;
    }

    /**
     * The encrypt calls as recorded, without recalculation
     * @return encrypt calls
     */
    public long getOrigEncryptCalls()
    {
        return this.origEncryptCalls;
    }

    public long getReadOperations()
    {
        return Raw426Rec.getDSRDT(buf);
    }

    public double getIOReadPercent()
    {
        // Returns a fraction rather than a percentage, so 250 reads out of 1000 I/Os gives 0.25. A
        // zero I/O total yields NaN or Infinity from the double division.
        return (double) getReadOperations() / (double) getIOTotal();
    }

    public boolean hasFiconData()
    {
        return this.ficonData;
    }

    /**
     * Re-checks the FICON flag in buf on every call instead of using the cached ficonData, and
     * reports zero when the flag is absent.
     */
    public long getZHPFReads()
    {
        if (hasFiconData(buf))
            return Raw426Rec.getDSHRD(buf);
        else
            return 0L;
    }

    public long getZHPFWrites()
    {
        if (hasFiconData(buf))
            return Raw426Rec.getDSHWR(buf);
        else
            return 0L;
    }

    public boolean isHyperLinkEligible()
    {
        return this.hyperLinkEligible;
    }

    public String getHyperLinkEligibilityString()
    {
        // Records that are not eligible skip the search and report the ZERO text directly.
        if (!this.hyperLinkEligible)
            return MaxZHLBlockSize.ZERO.getEligibilityString();
        MaxZHLBlockSize rtn = MaxZHLBlockSize.ZERO;
        // Picks the first limit, in ascending order, that the block size fits. A block size of
        // 4096 gives DS8900, and 8192 gives G10. A block size of 0 matches ZERO first, because 0
        // is at most 0.
        for (MaxZHLBlockSize m : MaxZHLBlockSize.values())
            if (this.getBlockSize() <= m.getMaxBlockSize())
            {
                rtn = m;
                break;
            }
        // Eligibility already requires the block size to be at most the largest limit, so this
        // branch is reached only when the block size is zero or below.
        if (rtn.equals(MaxZHLBlockSize.ZERO))
            System.err.println("42-6 rec declared zHL eligible but has larger blocksize than latest generation max. How did this happen???");
        return rtn.getEligibilityString();
    }

    public boolean isHyperLinkActive()
    {
        return this.hyperLinkActive;
    }

    public boolean hasHyperLinkData()
    {
        return this.hyperLinkData;
    }

    /**
     * Each sync getter gates on the raw HyperLink field and the block size limit, not on the
     * cached hyperLinkEligible flag, and returns zero when either check fails.
     */
    public long getSyncReadAttempts()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNRDT(buf);
        else
            return 0L;
    }

    public long getSyncReadHits()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNERH(buf);
        else
            return 0L;
    }

    public long getSyncReadRequests()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNERD(buf);
        else
            return 0L;
    }

    public long getSyncReadSuccesses()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNROS(buf);
        else
            return 0L;
    }

    public long getSyncWriteAttempts()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNWTT(buf);
        else
            return 0L;
    }

    public long getSyncWriteRequests()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
        {
            // Subtract off any attempts from the eligible write requests.
            long requests = (Raw426Rec.getSNEWR(buf) - getSyncWriteAttempts()); 
            // For example, 50 eligible writes with 30 attempts gives 20, and 10 eligible writes
            // with 30 attempts is clamped to 0.
            return requests <=0L ? 0L : requests;
        }
        else
            return 0L;
    }

    public long getSyncWriteSuccesses()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNWOS(buf);
        else
            return 0L;
    }

    /**
     * @return average synch read response time in microseconds
     */
    public double getSyncReadResponse()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNRDU(buf) / 10; // microseconds
        else
            return 0.0;
    }

    /**
     * @return average synch write response time in microseconds
     */
    public double getSyncWriteResponse()
    {
        if (hasHyperLinkData(this.buf) && (this.getBlockSize() <= Raw426Rec.MAX_ZHL_BLOCK_SIZE))
            return Raw426Rec.getSNWTU(buf) / 10; // Microseconds
        else
            return 0.0;
    }

    public static LocalDateTime getSmfDate(String buf)
    {
        return makeDate(buf, "SMF42DTE", "SMF42TME"); 
    }

    public static String getReaderDateTime(String buf)
    {
        // Joins the raw date and time texts with no separator; getReaderDate and getReaderTime
        // split them again at position 6.
        return Raw426Rec.dict426.getString(buf, "S42JDRSD") + Raw426Rec.dict426.getString(buf, "S42JDRST");
    }

    public String getReaderDateTime()
    {
        return Raw426Rec.dict426.getString(buf, "S42JDRSD") + Raw426Rec.dict426.getString(buf, "S42JDRST");
    }

    public String getReaderDate()
    {
        // Needs at least six characters of joined text, otherwise substring throws
        // StringIndexOutOfBoundsException.
        return getReaderDateTime().substring(0,6); // format 'yymmdd'
    }

    public String getReaderTime()
    {
        return getReaderDateTime().substring(6);
    }

    public static String getDSN(String buf)
    {
        return Raw426Rec.dict426.getString(buf, "S42DSN").trim();
    }

    public static int getDSNFieldLength()
    {
        return Raw426Rec.dict426.getInputFieldLength("S42DSN");
    }

    public static int getDSNFieldOffset()
    {
        return Raw426Rec.dict426.getInputFieldOffset("S42DSN");
    }

    @Override
    public int compareTo(Raw426Rec o)
    {
        return 0;
    }

    /**
     * Shared by every instance and every static getter, so only one dictionary layout can be in
     * effect at a time.
     */
    public static SMFDictionary dict426 = null;
    /**
     * Installs the dictionary only when none is set. A second call without clearDictionary keeps
     * the first dictionary and prints a message to standard output, so switching layouts needs
     * clear first, then prep.
     */
    public static void prepWithDictionary(SMFDictionary dict426)
    {
        if (Raw426Rec.dict426 == null)
            Raw426Rec.dict426 = dict426;
        else
            System.out.println("Tried overwriting 42-6 dictionary without clearing first.");
    }

    /**
     * After this call, every getter on any existing instance throws NullPointerException until a
     * dictionary is installed again.
     */
    public static void clearDictionary()
    {
        Raw426Rec.dict426 = null;
    }

    /**
     * Emits 29 comma-separated values in the same order as the names in toCSVHeader, so a column
     * added here must be added there in the same position. DURATION is read straight from the
     * dictionary rather than through a getter.
     */
    public String toCSV()
    {
        String s = "";
        
        s += BNAData.fullFmt.format(this.getSmfDate());
        s += "," + BNAData.fullFmt.format(this.getRdrDate());
        s += "," + dict426.getLong(buf, "DURATION");
        s += "," + this.getJobName();
        s += "," + this.getServiceClass();
        s += "," + this.getStorageClass();
        s += "," + this.getVolser();
        s += "," + this.getDSN();
        s += "," + this.getIOTotal();
        s += "," + this.getIOResponse();
        s += "," + this.getBlockSize();
        s += "," + this.getBlocksRead();
        s += "," + this.getBlocksWritten();
        s += "," + this.dstype.toString();
        s += "," + this.getReadOperations();
        s += "," + this.getZHPFReads();
        s += "," + this.getZHPFWrites();
        s += "," + this.getBytesRead();
        s += "," + this.getBytesWritten();
        s += "," + this.getSyncReadResponse();
        s += "," + this.getSyncWriteResponse();
        s += "," + this.getIOResponseRandomReadCacheHit();
        s += "," + this.getSyncReadRequests();
        s += "," + this.getSyncReadHits();
        s += "," + this.getSyncWriteRequests();
        s += "," + this.getSyncReadAttempts();
        s += "," + this.getSyncReadSuccesses();
        s += "," + this.getSyncWriteAttempts();
        s += "," + this.getSyncWriteSuccesses();
        return s;
    }

    /**
     * Each name here lines up with the value at the same position in toCSV.
     */
    public static String toCSVHeader()
    {
        String s = "";
        
        s += "smfDate";
        s += ",rdrDate";
        s += ",duration";
        s += ",jobName";
        s += ",serviceClass";
        s += ",storageClass";
        s += ",volser";
        s += ",dsn";
        s += ",ioTotal";
        s += ",ioResponse";
        s += ",blockSize";
        s += ",blocksRead";
        s += ",blocksWritten";
        s += ",dstype";
        s += ",readOps";
        s += ",zHPFReads";
        s += ",zHPFWrites";
        s += ",bytesRead";
        s += ",bytesWritten";
        s += ",sRdResponse";
        s += ",sWrResponse";
        s += ",sRandRdCacheHit";
        s += ",sRdReqs";
        s += ",sRdHits";
        s += ",sWrReqs";
        s += ",sRdAttempts";
        s += ",sRdSuccesses";
        s += ",sWrAttempts";
        s += ",sWrSuccesses";
        s += ",";
        return s;
    }

    public LocalDateTime getSmfDate()
    {
        return makeDate(buf, "SMF42DTE", "SMF42TME");
    }

    public String getBuf()
    {
        return buf;
    }

    /**
     * Replacing the text after construction leaves the cached type, flags and encryption values
     * describing the earlier record.
     */
    public void setbuf(String buf)
    {
        this.buf = buf;
    }
}
