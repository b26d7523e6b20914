package app.level.tmx;

import java.util.Random;

/**
 * Encapsulates all data that is stored in a .tmx map.
 *
 */
public final class LevelData {

  /**
   * Tile grids of 9 rows by 7 columns, indexed [row][column].
   *
   * Stored values are the tile number minus one, so -1 marks an empty cell.
   */
  private final int[][] blockTiles = new int[9][7];
  /**
   * Same 9 by 7 [row][column] shape and minus-one storage as blockTiles.
   */
  private final int[][] maskTiles = new int[9][7];

  /* star point thresholds for level*/
  private int star1Threshold;
  private int star2Threshold;
  private int star3Threshold;

  private int time;
  /*Weights for generating random blocks*/
  private int [] colorWeights = new int[15];
  /**
   * Each cumulative entry is the running sum of weights 0..i. It is rebuilt on every set, so
   * weights may arrive in any order. For example, weights 2,3,0 give 2,5,5.
   */
  private int [] colorCumulative = new int[15];
  private int [] itemWeights = new int[7];
  /**
   * Item cumulative sums follow the same running-sum rule as the color sums.
   */
  private int [] itemCumulative = new int[7];

  private Random random = new Random();
  
  /**
   * Retrieve a block tile given a tile coordinate.
   */
  public int getBlockTile(int row, int column) {
    return blockTiles[row][column];
  }

  /**
   * Set a block tile at the specified coordinate.
   */
  public void setBlockTile(int row, int column, int tileNumber) {
    // A tile number of 0 is stored as -1, the empty cell.
    blockTiles[row][column] = (tileNumber-1);
  }

  /**Retrieve a mask tile given a tile coordinate.
   * 
   */
  public int getMaskTile(int row, int column){
	  return maskTiles[row][column];
  }
  
  /**
   * Set a  mask tile at the specified coordinate.
   */
  public void setMaskTile(int row, int column, int tileNumber) {
	  maskTiles[row][column] = (tileNumber-1);
  }
  
  /**
   * Set the weights of random block color distribution.
   *
   * @param blockType Color of random with index [0, 14]
   * @param weight Weight corresponds to this block type
   */
  public void setColorWeight(int blockType, int weight){
	  colorWeights[blockType] = weight;
	  colorCumulative[0] = colorWeights[0];
	  for(int i = 1; i <colorCumulative.length; i++){
		  colorCumulative[i] = colorCumulative[i-1] + colorWeights[i];
	  }
  }
  
  /**
   * 
   * @return randomly generated block color index
   */
  public int pickColorIndex(){
	  // Random.nextInt throws IllegalArgumentException unless the color weights add up to more
	  // than zero. With weights 2,3, picks 0-1 give index 0 and picks 2-4 give index 1.
	  // Zero-weight colors are never chosen.
	  int pick = random.nextInt(colorCumulative[colorCumulative.length-1]);
	  for(int i = 0; i< colorCumulative.length; i++){
		  if(pick < colorCumulative[i]){
			  return i;
		  }
	  }
	  // Only reached if the total is not positive, because a pick is always below the last running
	  // sum.
	  return colorCumulative.length -1;
  }
  
  /**
   * Set the weights of random special generation distribution.
   * @param special Special type with index [0, 6]
   * @param weight Weight corresponds to this special type
   */
  public void setItemWeight(int special, int weight){
	  itemWeights[special] = weight;
	  itemCumulative[0] = itemWeights[0];
	  for(int i = 1; i <itemWeights.length; i++){
		  itemCumulative[i] = itemCumulative[i-1] + itemWeights[i];
	  }
  }
  /**
   * Return a random item index.
   * The item weights are counted out of 1000.
   * If the return value is 999, no special is generated.
   * @return Index of generated special block type
   */
  public int pickItemIndex(){
	  // The range is fixed at 1000, not the sum of the weights. Weights adding up to 150 give a
	  // 15% chance of some item and 999 otherwise. Above 1000, the later indices lose share.
	  int pick = random.nextInt(1000);
	  for(int i = 0; i< itemCumulative.length; i++){
		  if(pick < itemCumulative[i]){
			  return i;
		  }
	  }
	  return 999;
  }
  public final int getStar1Threshold() {
    return star1Threshold;
  }

  /**
   * Set score threshold for 1 star at this level
   * @param threshold
   */
  public void setStar1Threshold(int threshold) {
    this.star1Threshold = threshold;
  }

  /**
   * Score threshold for 2 stars
   * @return integer
   */
  public int getStar2Threshold() {
    return star2Threshold;
  }

  /**
   * Set score threshold for 2 stars
   * @param threshold
   */
  public void setStar2Threshold(int threshold) {
    this.star2Threshold = threshold;
  }

  /**
   * Score threshold for 3 stars
   * @return integer
   */
  public int getStar3Threshold() {
    return star3Threshold;
  }
  
  /**
   * Set score threshold for 3 stars
   * @param threshold
   */
  public void setStar3Threshold(int threshold) {
    this.star3Threshold = threshold;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public int getTime() {
    return time;
  }
}
