/*
 * Groups raw 426 records for one data set and reports totals and I/O-weighted averages over them.
 * The first record fixes the descriptive fields such as DSN, job, type and block size. combine
 * appends more records with the same DSN and adds their I/O time. filterJobName and
 * filterServiceClass start from the first record, and TopDataSetModel may replace them with group
 * labels.
 */
package com.ibm.cpstools.zBNA.model.topdataset;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec;

import java.util.ArrayList;

public class TopDataSetRec {

    /**
     * Never empty after construction; element 0 supplies every single-record getter.
     */
    private ArrayList<Raw426Rec> recs = new ArrayList<>();
    public String filterJobName; // accounting for aggregation
    public String filterServiceClass;
    /**
     * Running total of I/O count times response divided by 1000, which gives seconds when the
     * response is in milliseconds.
     */
    private double time;

    public TopDataSetRec(Raw426Rec rec) {
        recs.add(rec);
        // Example: 500 I/Os at a response of 2.0 give 500 × 0.002 = 1.0.
        time = rec.getIOTotal() * (rec.getIOResponse() / 1000.0);
        filterJobName = rec.getJobName();
        filterServiceClass = rec.getServiceClass().trim();
    }

    public void combine(TopDataSetRec er) {
        // Only the DSN is checked. On a mismatch, a message is printed and this group is left
        // unchanged.
        if (!recs.get(0).getDSN().equals(er.recs.get(0).getDSN())) {
            System.err.println("Tried to combine two EncryptionRecords that didn't have the same dsn... how odd");
            return;
        }
        for (Raw426Rec rec : er.recs) {
            recs.add(rec);
        }
        // The time is summed directly, so it stays equal to the per-record products even though
        // the averages are weighted.
        time += er.time;

    }

    public ArrayList<Raw426Rec> getRecs() {
        return recs;
    }

    public String getDSN() {
        return recs.get(0).getDSN();
    }

    public String getJobName() {
        return recs.get(0).getJobName();
    }

    public String getReaderDateTime() {
        return recs.get(0).getReaderDateTime();
    }

    public String getServiceClass() {
        return recs.get(0).getServiceClass().trim();
    }

    public double getTime() {
        return time;
    }

    /**
     * A plain sum of I/O totals with no overflow check.
     */
    public long getIOCount() {
        long result = 0L;
        for (Raw426Rec rec : recs) {
            result += rec.getIOTotal();
        }
        return result;
    }

    public long getReadOperations() {
        long result = 0L;
        for (Raw426Rec rec : recs) {
            result += rec.getReadOperations();
        }
        return result;
    }

    public double getIOResponse() {
        double result = 0D;
        double count = 0D;
        for (Raw426Rec rec : recs) {
            // This is a running average weighted by I/O count. For example, 100 I/Os at 2 ms then
            // 300 at 1 ms gives 1.25 ms. Records with a zero count carry no weight and are
            // skipped.
            if (rec.getIOTotal() == 0) {
                continue;
            }
            result = (rec.getIOResponse() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
            count += rec.getIOTotal();
        }
        return result;
    }

    public double getIOQueue() {
        double result = 0D;
        double count = 0D;
        for (Raw426Rec rec : recs) {
            if (rec.getIOTotal() == 0) {
                continue;
            }
            // Same I/O-weighted running average as getIOResponse, applied to queue time.
            result = (rec.getIOQueue() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
            count += rec.getIOTotal();
        }
        return result;
    }

    public double getIOPending() {
        double result = 0D;
        double count = 0D;
        for (Raw426Rec rec : recs) {
            if (rec.getIOTotal() == 0) {
                continue;
            }
            result = (rec.getIOPending() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
            count += rec.getIOTotal();
        }
        return result;
    }

    public double getIOConnect() {
        double result = 0D;
        double count = 0D;
        for (Raw426Rec rec : recs) {
            if (rec.getIOTotal() == 0) {
                continue;
            }
            result = (rec.getIOConnect() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
            count += rec.getIOTotal();
        }
        return result;
    }

    public double getIODisconnect() {
        double result = 0D;
        double count = 0D;
        for (Raw426Rec rec : recs) {
            if (rec.getIOTotal() == 0) {
                continue;
            }
            result = (rec.getIODisconnect() * rec.getIOTotal() + result * count) / (rec.getIOTotal() + count);
            count += rec.getIOTotal();
        }
        return result;
    }

    public double getIOSQIntDelay() {
        // The part of the response not covered by pending, connect and disconnect. All four are
        // weighted the same way, so their averages combine consistently.
        return getIOResponse() - (getIOPending() + getIOConnect() + getIODisconnect());
    }

    public long getBlockSize() {
        return recs.get(0).getBlockSize();
    }

    public double getReadPercent() {
        // With zero I/Os, 0.0/0.0 gives NaN rather than throwing. The result is a fraction, not a
        // percentage.
        return (double) getReadOperations() / (double) getIOCount();
    }

    public long getzHPFReads() {
        long result = 0L;
        for (Raw426Rec rec : recs) {
            // A value of -1 marks unavailable data; any one such record makes the whole total -1.
            if (rec.getZHPFReads() == -1L) {
                return -1L;
            }
            result += rec.getZHPFReads();
        }
        return result;
    }

    public long getzHPFWrites() {
        long result = 0L;
        for (Raw426Rec rec : recs) {
            if (rec.getZHPFWrites() == -1L) {
                return -1L;
            }
            result += rec.getZHPFWrites();
        }
        return result;
    }
    
    public String getHyperLinkEligibilityString() {
        // Starts from the ZERO eligibility text. The last eligible record's text wins, and any
        // active record turns the result into "Active".
        String eligibility = Raw426Rec.MaxZHLBlockSize.ZERO.getEligibilityString();
        boolean active = false;
        for (Raw426Rec rec : recs) {
            if(rec.isHyperLinkEligible()) {
                eligibility = rec.getHyperLinkEligibilityString();
            }
            active |= rec.isHyperLinkActive();
        }
        if(active) {
            eligibility = "Active";
        }
        return eligibility;
    }

    public String getCompressed() {
        return recs.get(0).getCompressed();
    }

    public String getCompressionTypeAsString() {
        return recs.get(0).getCompressionTypeAsString();
    }

    public Raw426Rec.DSType getDSType() {
        return recs.get(0).getDSType();
    }

    public String getDSTypeAsString() {
        return getDSType().toString();
    }

    public String getExtended() {
        return recs.get(0).getExtendedFormat();
    }

    public String getEncrypted() {
        return recs.get(0).getEncrypted();
    }

}
