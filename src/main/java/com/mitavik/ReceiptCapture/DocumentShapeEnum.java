package com.mitavik.ReceiptCapture;

/**
 * Receipt shape. This parameter may be used as a hint for better recognition.
 * 
 */
public enum DocumentShapeEnum
{
    /** The shape is detected automatically. */
    DS_Autodetect(0),

    /** Standard A4 receipt. */
    DS_PageA4(1),

    /** Long and thin receipt with sharp corners. */
    DS_Slip(2),

    /** Card with rounded corners, like a driver's license. */
    DS_RoundedCard(3),

    /** Card with sharp corners, like a game card. */
    DS_Ticket(4),

    /** Colored parking ticket. Receipt of this kind is most commonly used in parking lots. */
    DS_ColoredParkingTicket(5),

    /** Handwritten receipt. */
    DS_Handwritten(6),


    /**
     * The semicolon ends the constant list. Add new shapes above it with an unused int, because
     * findByValue matches members by that number.
     */
    ;

    private final int value;
    
    /**
     * Returns int value of enum member.
     * 
     * @return Enum member int value.
     */    
    public int getValue()
    {
        return value;
    }
    
    DocumentShapeEnum(int value)
    {
        this.value = value;
    }
    
    /**
     * Returns the enum member with the specified int value.
     * 
     * @param value Int value of the enum member to find.
     * @return Enum member with the specified value.
     */    
    protected static DocumentShapeEnum findByValue(int value) throws IllegalArgumentException
    {
        // Linear scan over every member. An int with no matching member throws
        // IllegalArgumentException; it never returns null.
        DocumentShapeEnum [] values = values();
        
        for(int i = 0; i < values.length; ++i)
        {
            if(values[i].value == value)
                return values[i];
        }
        
        throw new IllegalArgumentException();
    }    
}
