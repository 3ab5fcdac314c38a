/*
 * Holds a ranked, weighted entry with a creation time, a validity window, a deadline, a last-used
 * time and a start/end index pair, exposed through getters and setters over public fields.
 * Long.MIN_VALUE marks an unset last-used, valid-until or deadline moment. A new Sample starts
 * with every field at zero, so its has methods report true until that field is set to
 * Long.MIN_VALUE.
 */
package sample;

public final class Sample {
    
    /**
     * Shared SampleSerializer instance that writes and reads these fields.
     */
    public static final SampleSerializer serializer = new SampleSerializer();
    
    /** 
     * @return the creationMoment 
     */
    public final long getCreateMoment() {
        return creationMoment;
    }
        
    /** 
     * @return the startIndex 
     */
    public final int getStartIndex() {
        return startIndex;
    }
        
    /** 
     * @return the endIndex 
     */
    public final int getEndIndex() {
        return endIndex;
    }
        
    /**
     * Assigning the public fields directly skips the limits that setRank and setWeight apply.
     */
    public int rank;
    
    public byte weight;
    
    public long creationMoment;
    
    public long validFromMoment;
    
    public long validUntilMoment;
    
    public long deadlineMoment;
    
    public long lastUsedMoment;
    
    public int startIndex;
    
    public int endIndex;
    
    public final boolean hasLastUsedMoment() {
        return lastUsedMoment != Long.MIN_VALUE;
    }
    
    public final boolean hasValidUntilMoment() {
        return validUntilMoment != Long.MIN_VALUE;
    }
    
    public final boolean hasDeadlineMoment() {
        return deadlineMoment != Long.MIN_VALUE;
    }
    
    public final long getLastUsedMoment() {
        return lastUsedMoment;
    }
    
    public final void setLastUsedMoment(long lastUsedMoment) {
        this.lastUsedMoment = lastUsedMoment;
    }
    
    public final void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }
    
    public final void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }
    
    public final void setWeight(int weight) {
        // cast to byte due to the weight range
        this.weight = (byte) app.math.MathUtil.clamp(weight, -100, 100);
    }
    
    public final int getWeight() {
        return weight;
    }
    
    /** 
     * @return the rank 
     */
    public final int getRank() {
        return rank;
    }
    
    public final void setRank(int rank) {
        // Any rank below 1 is raised to 1, so 0 and -5 both store 1.
        if (rank < 1) {
            rank = 1;
        }
        this.rank = rank; 
    }
    
    /** 
     * @return the validUntilMoment 
     */
    public final long getValidUntilMoment() {
        return validUntilMoment;
    }
    
    /** 
     * @return the deadlineMoment 
     */
    public final long getDeadlineMoment() {
        return deadlineMoment;
    }
    
    /** 
     * @return the validFromMoment 
     */
    public final long getValidFromMoment() {
        return validFromMoment;
    }
    
    public final void setDeadlineMoment(long deadlineMoment) {
        this.deadlineMoment = deadlineMoment;
    }
    
    public final void setValidUntilMoment(long validUntilMoment) {
        this.validUntilMoment = validUntilMoment;
    }
    
    public final void setValidFromMoment(long validFromMoment) {
        this.validFromMoment = validFromMoment;
    }
    
    public final void setCreateMoment(long moment) {
        creationMoment = moment;
    }
}
