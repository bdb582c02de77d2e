/*
 * Holds a box as four doubles named lower, left, upper and right, with plain getters, setters and
 * a text form. No method checks that lower and upper, or left and right, are in any order. The
 * protected fields let subclasses and classes in this package write them without the setters.
 */
package util;

public class DoubleMBR {

  //-------------
  // Attributes
  //-------------

       protected double lower; 
           protected double left; 
           protected double upper; 
           protected double right; 

  //------------
  // Constructors
  //------------

  public DoubleMBR() {
    lower = 0.0;
    left = 0.0;
    upper = 0.0;
    right = 0.0;
  } // DoubleMBR()


  /**
   * Argument order is lower, left, upper, right.
   */
  public DoubleMBR( double lower, double left, double upper, double right ) {
    this.lower = lower;
    this.left = left;
    this.upper = upper;
    this.right = right;   
  } // DoubleMBR


  /**
   * Reads bounds[0] to bounds[3] in the same order as the four-argument constructor; extra
   * elements are ignored, and a shorter array throws ArrayIndexOutOfBoundsException.
   */
  public DoubleMBR( double[] bounds ) {
    this.lower = bounds[0];
    this.left = bounds[1];
    this.upper = bounds[2];
    this.right = bounds[3];   
  } // DoubleMBR


  //---------------
  // Get-functions
  //---------------

  public double getLower( ) {
       return lower;   
  } 


  public double getLeft( ) {
       return left;   
  } 

  public double getUpper( ) {
       return upper;   
      
  } 

  public double getRight( ) {
      return right;   
  } 

  //---------------
  // Set-functions
  //---------------

  public void setLower( double lower ) {
        this.lower = lower;    
      
  } 

  public void setLeft( double left ) {
        this.left = left;    
      
  } 

  public void setUpper( double upper ) {
        this.upper = upper;    
      
  } 

  public void setRight( double right ) {
        this.right = right;    
      
  } 

  //-----------
  // Formatter
  //-----------

  public String toString() {
    return ("Lower: "+lower+" Left:= "+left+" Upper: "+upper+" Right: "+right);
  }
  

} // DoubleMBR
