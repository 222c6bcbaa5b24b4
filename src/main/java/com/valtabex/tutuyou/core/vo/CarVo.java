/*
 * A mutable data holder for one vehicle and driver together with a related order: plate, rating,
 * counts, deposit, load and unload addresses, monthly and total completion figures, and a list of
 * comment objects. Swagger's ApiModelProperty annotations document each field for generated API
 * docs. Values go in through the setters or the all-argument constructor and come out through the
 * getters. equals, hashCode and toString all read the same 25 fields through those getters, in
 * declaration order, so the three stay in step only if a field is added to all of them.
 */
package com.valtabex.tutuyou.core.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * Extends BaseVo, but the constructors here only call its no-argument constructor, and equals,
 * hashCode and toString read only the fields declared in this class.
 */
public class CarVo extends BaseVo{

	/**
	 * Boxed Long, so it is null until set; equality checks it with equals, never with ==.
	 */
	@ApiModelProperty("订单id")
	private Long orderId;
	/**
	 * The annotation lists codes 1 to 4. Nothing here checks that range, and nothing keeps
	 * statusName in line with it, so callers must set both.
	 */
	@ApiModelProperty("1审核中 2空闲中，3运输中，4已拒绝")
	private Integer status;
	@ApiModelProperty("状态名称")
	private String statusName;
	@ApiModelProperty("车牌号")
	private String carNumber;
	/**
	 * Integer rather than int, so an unset star stays null instead of reading as 0.
	 */
	@ApiModelProperty("星级")
	private Integer star;	
	@ApiModelProperty("接单次数")
	private Integer orderNumber;
	/**
	 * Set by callers like every other field here; nothing in this class computes or updates it.
	 */
	@ApiModelProperty("违约次数")
	private Integer breakContract;
	@ApiModelProperty("头像")
	private String headImage;
	/**
	 * Kept as free text. This class attaches no unit and does no parsing, so any numeric use needs
	 * conversion elsewhere.
	 */
	@ApiModelProperty("装油重量")
	private String weight;
	@ApiModelProperty("介质种类")
	private String mediumType;
	/**
	 * Compared with Double.equals, which tests bit patterns: 0.0 and -0.0 differ, and two NaN
	 * values count as equal.
	 */
	@ApiModelProperty("司机保证金")
	private Double driverDeposit;
	/**
	 * The annotation gives 0 or 1, but any Integer or null is accepted.
	 */
	@ApiModelProperty(" 是否领锁，0否，1是")
	private Integer isLock;
	/**
	 * A plain string with no format enforced here, so values compare as exact text.
	 */
	@ApiModelProperty("订单时间")
	private String time;
	/**
	 * Stored as a Double like driverDeposit, so the same Double.equals rules apply in equals.
	 */
	@ApiModelProperty("用户端显示 订单总额")
	private Double price;
	@ApiModelProperty("装货地址")
	private String loadAddress;
	@ApiModelProperty("装货详细地址")
	private String loadDetailAddress;
	/**
	 * This and the next three address fields are independent strings. Nothing derives a detail
	 * address from its base address or checks one against the other.
	 */
	@ApiModelProperty("卸货详细地址")
	private String unloadAddress;
	@ApiModelProperty("卸货详细地址")
	private String unloadDetailAddress;
	/**
	 * The monthly figures below are all Strings, so a rate such as "80%" and counts such as "5"
	 * are kept exactly as the caller formatted them.
	 */
	@ApiModelProperty("近一个月完成率")
	private String monthRate;
	@ApiModelProperty("接单次数")
	private String monthReceipt;
	@ApiModelProperty("完成次数")
	private String monthFinish;
	/**
	 * Same String treatment as the monthly trio. totalRate is not recomputed from totalReceipt and
	 * totalFinish here.
	 */
	@ApiModelProperty("总个完成率")
	private String totalRate;
	@ApiModelProperty("接单次数")
	private String totalReceipt;
	@ApiModelProperty("完成次数")
	private String totalFinish;
	/**
	 * Holds whatever list reference is passed in, with no copy. Later changes to that list show up
	 * in this object, in its hashCode and in its equals result.
	 */
	@ApiModelProperty("评论表")
	 private List<OrderCommentVo> commentVos;
	
	
	
	
	/**
	 * Each getter returns its field directly, null included. The equals, hashCode and toString
	 * methods call these getters rather than reading fields, so overriding a getter in a subclass
	 * changes those results too.
	 */
	public Integer getBreakContract() {
		return breakContract;
	}
	public String getCarNumber() {
		return carNumber;
	}
	
	public List<OrderCommentVo> getCommentVos() {
		return commentVos;
	}
	public Double getDriverDeposit() {
		return driverDeposit;
	}
	public String getHeadImage() {
		return headImage;
	}
	public Integer getIsLock() {
		return isLock;
	}
	public String getLoadAddress() {
		return loadAddress;
	}
	public String getLoadDetailAddress() {
		return loadDetailAddress;
	}
	public String getMediumType() {
		return mediumType;
	}
	public String getMonthFinish() {
		return monthFinish;
	}
	public String getMonthRate() {
		return monthRate;
	}
	public String getMonthReceipt() {
		return monthReceipt;
	}
	public Long getOrderId() {
		return orderId;
	}
	public Integer getOrderNumber() {
		return orderNumber;
	}
	public Double getPrice() {
		return price;
	}
	public Integer getStar() {
		return star;
	}
	public Integer getStatus() {
		return status;
	}
	public String getStatusName() {
		return statusName;
	}
	public String getTime() {
		return time;
	}
	public String getTotalFinish() {
		return totalFinish;
	}
	public String getTotalRate() {
		return totalRate;
	}
	public String getTotalReceipt() {
		return totalReceipt;
	}
	public String getUnloadAddress() {
		return unloadAddress;
	}
	public String getUnloadDetailAddress() {
		return unloadDetailAddress;
	}
	public String getWeight() {
		return weight;
	}
	/**
	 * Setters assign without validation or null checks. Because hashCode depends on every field,
	 * changing one while the object is a HashMap key or HashSet element makes it unfindable there.
	 */
	public void setBreakContract(Integer breakContract) {
		this.breakContract = breakContract;
	}
	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}
	
	/**
	 * Stores the caller's list itself, so the caller and this object share one mutable list.
	 */
	public void setCommentVos(List<OrderCommentVo> commentVos) {
		this.commentVos = commentVos;
	}
	public void setDriverDeposit(Double driverDeposit) {
		this.driverDeposit = driverDeposit;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public void setIsLock(Integer isLock) {
		this.isLock = isLock;
	}
	public void setLoadAddress(String loadAddress) {
		this.loadAddress = loadAddress;
	}
	public void setLoadDetailAddress(String loadDetailAddress) {
		this.loadDetailAddress = loadDetailAddress;
	}
	public void setMediumType(String mediumType) {
		this.mediumType = mediumType;
	}
	public void setMonthFinish(String monthFinish) {
		this.monthFinish = monthFinish;
	}
	public void setMonthRate(String monthRate) {
		this.monthRate = monthRate;
	}
	public void setMonthReceipt(String monthReceipt) {
		this.monthReceipt = monthReceipt;
	}
	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}
	public void setOrderNumber(Integer orderNumber) {
		this.orderNumber = orderNumber;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public void setStar(Integer star) {
		this.star = star;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setTotalFinish(String totalFinish) {
		this.totalFinish = totalFinish;
	}
	public void setTotalRate(String totalRate) {
		this.totalRate = totalRate;
	}
	public void setTotalReceipt(String totalReceipt) {
		this.totalReceipt = totalReceipt;
	}
	public void setUnloadAddress(String unloadAddress) {
		this.unloadAddress = unloadAddress;
	}
	public void setUnloadDetailAddress(String unloadDetailAddress) {
		this.unloadDetailAddress = unloadDetailAddress;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	@Override
	public String toString() {
		// Builds the text from the getters in declaration order. Null fields print as "null", and
		// commentVos prints through List.toString, which calls toString on each OrderCommentVo.
		return "CarVo(orderId=" + this.getOrderId() + ", status=" + this.getStatus() + ", statusName=" + this.getStatusName() + ", carNumber=" + this.getCarNumber() + ", star=" + this.getStar() + ", orderNumber=" + this.getOrderNumber() + ", breakContract=" + this.getBreakContract() + ", headImage=" + this.getHeadImage() + ", weight=" + this.getWeight() + ", mediumType=" + this.getMediumType() + ", driverDeposit=" + this.getDriverDeposit() + ", isLock=" + this.getIsLock() + ", time=" + this.getTime() + ", price=" + this.getPrice() + ", loadAddress=" + this.getLoadAddress() + ", loadDetailAddress=" + this.getLoadDetailAddress() + ", unloadAddress=" + this.getUnloadAddress() + ", unloadDetailAddress=" + this.getUnloadDetailAddress() + ", monthRate=" + this.getMonthRate() + ", monthReceipt=" + this.getMonthReceipt() + ", monthFinish=" + this.getMonthFinish() + ", totalRate=" + this.getTotalRate() + ", totalReceipt=" + this.getTotalReceipt() + ", totalFinish=" + this.getTotalFinish() + ", commentVos=" + this.getCommentVos() + ")";
	}
	/**
	 * Leaves every field null, ready to be filled through the setters.
	 */
	public CarVo() {
		super();
	}
	/**
	 * Parameters follow field declaration order exactly. Swapping two same-typed neighbours, such
	 * as star and orderNumber or loadAddress and loadDetailAddress, still compiles but stores
	 * values in the wrong fields.
	 */
	public CarVo(Long orderId, Integer status, String statusName, String carNumber, Integer star, Integer orderNumber, Integer breakContract, String headImage, String weight, String mediumType, Double driverDeposit, Integer isLock, String time, Double price, String loadAddress, String loadDetailAddress, String unloadAddress, String unloadDetailAddress, String monthRate, String monthReceipt, String monthFinish, String totalRate, String totalReceipt, String totalFinish, List<OrderCommentVo> commentVos) {
		super();
		this.orderId = orderId;
		this.status = status;
		this.statusName = statusName;
		this.carNumber = carNumber;
		this.star = star;
		this.orderNumber = orderNumber;
		this.breakContract = breakContract;
		this.headImage = headImage;
		this.weight = weight;
		this.mediumType = mediumType;
		this.driverDeposit = driverDeposit;
		this.isLock = isLock;
		this.time = time;
		this.price = price;
		this.loadAddress = loadAddress;
		this.loadDetailAddress = loadDetailAddress;
		this.unloadAddress = unloadAddress;
		this.unloadDetailAddress = unloadDetailAddress;
		this.monthRate = monthRate;
		this.monthReceipt = monthReceipt;
		this.monthFinish = monthFinish;
		this.totalRate = totalRate;
		this.totalReceipt = totalReceipt;
		this.totalFinish = totalFinish;
		// The list is assigned by reference, as in setCommentVos.
		this.commentVos = commentVos;
	}
	@Override
	protected boolean canEqual(Object other) {
		// Lets equals stay symmetric with subclasses: a subclass that overrides this to demand its
		// own type will refuse equality with a plain CarVo from either side.
		return other instanceof CarVo;
	}
	@Override
	public boolean equals(Object o) {
		// Same-reference shortcut; it also makes an object with a NaN price equal to itself
		// without reaching the field checks.
		if (o == this) return true;
		// A null argument fails this instanceof test, so equals(null) returns false rather than
		// throwing.
		if (!(o instanceof CarVo)) return false;
		CarVo other = (CarVo) o;
		// Checks from the other object's side, so a subclass's narrower canEqual can still veto
		// the match.
		if (!other.canEqual((Object) this)) return false;
		Long this$orderId = this.getOrderId();
		Long other$orderId = other.getOrderId();
		// Every field test has this pattern: two nulls match, a null and a non-null do not,
		// otherwise the boxed value's equals decides. The method returns false at the first
		// differing field.
		if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) return false;
		Integer this$status = this.getStatus();
		Integer other$status = other.getStatus();
		if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
		String this$statusName = this.getStatusName();
		String other$statusName = other.getStatusName();
		if (this$statusName == null ? other$statusName != null : !this$statusName.equals(other$statusName)) return false;
		String this$carNumber = this.getCarNumber();
		String other$carNumber = other.getCarNumber();
		if (this$carNumber == null ? other$carNumber != null : !this$carNumber.equals(other$carNumber)) return false;
		Integer this$star = this.getStar();
		Integer other$star = other.getStar();
		if (this$star == null ? other$star != null : !this$star.equals(other$star)) return false;
		Integer this$orderNumber = this.getOrderNumber();
		Integer other$orderNumber = other.getOrderNumber();
		if (this$orderNumber == null ? other$orderNumber != null : !this$orderNumber.equals(other$orderNumber)) return false;
		Integer this$breakContract = this.getBreakContract();
		Integer other$breakContract = other.getBreakContract();
		if (this$breakContract == null ? other$breakContract != null : !this$breakContract.equals(other$breakContract)) return false;
		String this$headImage = this.getHeadImage();
		String other$headImage = other.getHeadImage();
		if (this$headImage == null ? other$headImage != null : !this$headImage.equals(other$headImage)) return false;
		String this$weight = this.getWeight();
		String other$weight = other.getWeight();
		if (this$weight == null ? other$weight != null : !this$weight.equals(other$weight)) return false;
		String this$mediumType = this.getMediumType();
		String other$mediumType = other.getMediumType();
		if (this$mediumType == null ? other$mediumType != null : !this$mediumType.equals(other$mediumType)) return false;
		Double this$driverDeposit = this.getDriverDeposit();
		Double other$driverDeposit = other.getDriverDeposit();
		// Double.equals compares bit patterns, so a deposit of 0.0 against -0.0 makes the objects
		// unequal even though the numbers compare equal with ==.
		if (this$driverDeposit == null ? other$driverDeposit != null : !this$driverDeposit.equals(other$driverDeposit)) return false;
		Integer this$isLock = this.getIsLock();
		Integer other$isLock = other.getIsLock();
		if (this$isLock == null ? other$isLock != null : !this$isLock.equals(other$isLock)) return false;
		String this$time = this.getTime();
		String other$time = other.getTime();
		if (this$time == null ? other$time != null : !this$time.equals(other$time)) return false;
		Double this$price = this.getPrice();
		Double other$price = other.getPrice();
		if (this$price == null ? other$price != null : !this$price.equals(other$price)) return false;
		String this$loadAddress = this.getLoadAddress();
		String other$loadAddress = other.getLoadAddress();
		if (this$loadAddress == null ? other$loadAddress != null : !this$loadAddress.equals(other$loadAddress)) return false;
		String this$loadDetailAddress = this.getLoadDetailAddress();
		String other$loadDetailAddress = other.getLoadDetailAddress();
		if (this$loadDetailAddress == null ? other$loadDetailAddress != null : !this$loadDetailAddress.equals(other$loadDetailAddress)) return false;
		String this$unloadAddress = this.getUnloadAddress();
		String other$unloadAddress = other.getUnloadAddress();
		if (this$unloadAddress == null ? other$unloadAddress != null : !this$unloadAddress.equals(other$unloadAddress)) return false;
		String this$unloadDetailAddress = this.getUnloadDetailAddress();
		String other$unloadDetailAddress = other.getUnloadDetailAddress();
		if (this$unloadDetailAddress == null ? other$unloadDetailAddress != null : !this$unloadDetailAddress.equals(other$unloadDetailAddress)) return false;
		String this$monthRate = this.getMonthRate();
		String other$monthRate = other.getMonthRate();
		if (this$monthRate == null ? other$monthRate != null : !this$monthRate.equals(other$monthRate)) return false;
		String this$monthReceipt = this.getMonthReceipt();
		String other$monthReceipt = other.getMonthReceipt();
		if (this$monthReceipt == null ? other$monthReceipt != null : !this$monthReceipt.equals(other$monthReceipt)) return false;
		String this$monthFinish = this.getMonthFinish();
		String other$monthFinish = other.getMonthFinish();
		if (this$monthFinish == null ? other$monthFinish != null : !this$monthFinish.equals(other$monthFinish)) return false;
		String this$totalRate = this.getTotalRate();
		String other$totalRate = other.getTotalRate();
		if (this$totalRate == null ? other$totalRate != null : !this$totalRate.equals(other$totalRate)) return false;
		String this$totalReceipt = this.getTotalReceipt();
		String other$totalReceipt = other.getTotalReceipt();
		if (this$totalReceipt == null ? other$totalReceipt != null : !this$totalReceipt.equals(other$totalReceipt)) return false;
		String this$totalFinish = this.getTotalFinish();
		String other$totalFinish = other.getTotalFinish();
		if (this$totalFinish == null ? other$totalFinish != null : !this$totalFinish.equals(other$totalFinish)) return false;
		List<OrderCommentVo> this$commentVos = this.getCommentVos();
		List<OrderCommentVo> other$commentVos = other.getCommentVos();
		// List.equals matches element by element in order, so the same comments in a different
		// order make the objects unequal, and the result rests on OrderCommentVo.equals.
		if (this$commentVos == null ? other$commentVos != null : !this$commentVos.equals(other$commentVos)) return false;
		// Reached only when all 25 fields match. State held in BaseVo is never compared.
		return true;
	}
	@Override
    public int hashCode() {
		// Folds the fields in the same order as equals, so objects that are equal always hash the
		// same.
		int PRIME = 59;
		int result = 1;
		Long $orderId = this.getOrderId();
		// A null field adds 43 instead of calling hashCode. With orderId and status both null,
		// result goes 1*59+43 = 102, then 102*59+43 = 6061.
		result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
		Integer $status = this.getStatus();
		// Int arithmetic wraps silently after a few fields, which is harmless because only
		// consistency with equals matters.
		result = result * PRIME + ($status == null ? 43 : $status.hashCode());
		String $statusName = this.getStatusName();
		result = result * PRIME + ($statusName == null ? 43 : $statusName.hashCode());
		String $carNumber = this.getCarNumber();
		result = result * PRIME + ($carNumber == null ? 43 : $carNumber.hashCode());
		Integer $star = this.getStar();
		result = result * PRIME + ($star == null ? 43 : $star.hashCode());
		Integer $orderNumber = this.getOrderNumber();
		result = result * PRIME + ($orderNumber == null ? 43 : $orderNumber.hashCode());
		Integer $breakContract = this.getBreakContract();
		result = result * PRIME + ($breakContract == null ? 43 : $breakContract.hashCode());
		String $headImage = this.getHeadImage();
		result = result * PRIME + ($headImage == null ? 43 : $headImage.hashCode());
		String $weight = this.getWeight();
		result = result * PRIME + ($weight == null ? 43 : $weight.hashCode());
		String $mediumType = this.getMediumType();
		result = result * PRIME + ($mediumType == null ? 43 : $mediumType.hashCode());
		Double $driverDeposit = this.getDriverDeposit();
		// Double.hashCode mixes the value's bit pattern, matching the bit-based Double.equals used
		// for this field.
		result = result * PRIME + ($driverDeposit == null ? 43 : $driverDeposit.hashCode());
		Integer $isLock = this.getIsLock();
		result = result * PRIME + ($isLock == null ? 43 : $isLock.hashCode());
		String $time = this.getTime();
		result = result * PRIME + ($time == null ? 43 : $time.hashCode());
		Double $price = this.getPrice();
		result = result * PRIME + ($price == null ? 43 : $price.hashCode());
		String $loadAddress = this.getLoadAddress();
		result = result * PRIME + ($loadAddress == null ? 43 : $loadAddress.hashCode());
		String $loadDetailAddress = this.getLoadDetailAddress();
		result = result * PRIME + ($loadDetailAddress == null ? 43 : $loadDetailAddress.hashCode());
		String $unloadAddress = this.getUnloadAddress();
		result = result * PRIME + ($unloadAddress == null ? 43 : $unloadAddress.hashCode());
		String $unloadDetailAddress = this.getUnloadDetailAddress();
		result = result * PRIME + ($unloadDetailAddress == null ? 43 : $unloadDetailAddress.hashCode());
		String $monthRate = this.getMonthRate();
		result = result * PRIME + ($monthRate == null ? 43 : $monthRate.hashCode());
		String $monthReceipt = this.getMonthReceipt();
		result = result * PRIME + ($monthReceipt == null ? 43 : $monthReceipt.hashCode());
		String $monthFinish = this.getMonthFinish();
		result = result * PRIME + ($monthFinish == null ? 43 : $monthFinish.hashCode());
		String $totalRate = this.getTotalRate();
		result = result * PRIME + ($totalRate == null ? 43 : $totalRate.hashCode());
		String $totalReceipt = this.getTotalReceipt();
		result = result * PRIME + ($totalReceipt == null ? 43 : $totalReceipt.hashCode());
		String $totalFinish = this.getTotalFinish();
		result = result * PRIME + ($totalFinish == null ? 43 : $totalFinish.hashCode());
		List<OrderCommentVo> $commentVos = this.getCommentVos();
		// List.hashCode depends on element order and each OrderCommentVo hash, so adding, removing
		// or reordering comments changes the result.
		result = result * PRIME + ($commentVos == null ? 43 : $commentVos.hashCode());
		return result;
	}
	
	
	
}
