package de.teltanix.projects.customer.brieden.testbase.domain;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Um Methodenaufrufe vorher / nachher mit slf4j zu protokoliieren.
 *
 */
@Aspect
public class Logging {
	public static Logging singletonInstance = null;
	private static Logger LOG;
	private static Throwable initFailureCause;
	
	//
	// Check for init errors
	// and initialize the log
	//
    static {
 	    // Any failure here is stored rather than thrown, so the class still loads and aspectOf
 	    // reports the stored cause.
 	    try {

 		   LOG = LoggerFactory.getLogger("brieden.testbase");
 		  Logging.postClinit();
 		    	
 	    } catch (Throwable x) {
 		    //
 		    // Remember the cause of the failed initialization
 		    //
 		    initFailureCause = x;
 	    }
 	    
    }
    private static void postClinit() { Logging.singletonInstance = new Logging(); }
    /**
     * @return the singleton aspect instance
     */
    public static Logging aspectOf() {
 	    // Throws NoAspectBoundException carrying the stored init failure, if any, when static
 	    // setup failed.
 	    if (Logging.singletonInstance == null) { throw new org.aspectj.lang.NoAspectBoundException ("de_teltanix_projects_customer_brieden_testbase_domain_Logging", initFailureCause); }
 	    return Logging.singletonInstance;
    }
    
    /**
     * @return <code>true</code> if the aspect is bound, else <code>false</code>.
     */
    public static boolean hasAspect() { return Logging.singletonInstance != null; }


	
    	
	/**
	 * Matches every method execution in the testbase package tree, this aspect included, so
	 * tracing covers all of them.
	 */
	@Pointcut(value = "execution(* de.teltanix.projects.customer.brieden.testbase..*(..))")
    void tolog1() {};
	
	  @Before(value = "tolog1()")
    public void logBefore(JoinPoint thisJoinPoint) {
		String method = thisJoinPoint.getSignature().toShortString();
		// Arguments are concatenated eagerly, so this string is built even when trace logging is
		// off.
		LOG.trace("Start {}","Method: "+ method + ", parms="+ Arrays.toString(thisJoinPoint.getArgs()));
    }

	  @After(value = "tolog1()")
	  public void logAfter(JoinPoint thisJoinPoint) {
		String method = thisJoinPoint.getSignature().toShortString();
		
		LOG.trace("End {}","Method: "+ method + ", parms="+ Arrays.toString(thisJoinPoint.getArgs()));
	  }

	  /**
	   * Entry points of the woven before and after advice, as the weaver names them.
	   */
	  public void ajc$before$de_teltanix_projects_customer_brieden_testbase_domain_Logging$1$c0732969(JoinPoint thisJoinPoint) {
		logBefore(thisJoinPoint);
	  }

	  public void ajc$after$de_teltanix_projects_customer_brieden_testbase_domain_Logging$2$c0732969(JoinPoint thisJoinPoint) {
		logAfter(thisJoinPoint);
	  }
}
