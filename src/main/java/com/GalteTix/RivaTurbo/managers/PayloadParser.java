/*
 * Lazily created singleton with no state or behaviour beyond its instance accessor.
 */
package com.GalteTix.RivaTurbo.managers;

public class PayloadParser
{
    private static PayloadParser instance = null;
    
    public static PayloadParser getSharedInstance()
    {
        if(instance == null )
            instance = new PayloadParser();
        
        return instance;
    }

}
