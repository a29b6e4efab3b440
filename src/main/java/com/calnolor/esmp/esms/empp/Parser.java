/*
 * Declares a no-argument constructor and two empty methods that return nothing.
 */
package com.calnolor.esmp.esms.empp;

public class Parser
{
    /**
     * 构造函数
     */
    public Parser()
    {
        super();
    }
    
    public void getCommand()
    {        
    }
    
    public void getResp()
    {
        
    }

}
