/*
 * Mutable holder for seven request values: a transaction id, three numeric values, a content id, a
 * verify token and a command option. Fields are set together by the constructor or one at a time
 * by setters, with no validation. toString renders every field as comma-separated "name:value"
 * pairs.
 */
package com.linecorp.lgsdktest.domain;

public class AggregateInfoModel {
	private String txid;
	/**
	 * Boxed Integer, like display and factor, so the value may be null; toString then prints it as
	 * "null" rather than a number.
	 */
	private Integer start;
	private Integer display;
	private Integer factor;	
	private String contentId;
	private String verifyToken;	
	private String aggregateCommandOption;
	
	public AggregateInfoModel(
			String txid,
			Integer start,
			Integer display,
			Integer factor,
			String contentId,
			String verifyToken,
			String aggregateCommandOption
			) {
		// Calls Object's constructor explicitly; the arguments are then stored exactly as given,
		// with nulls kept.
		super();
		this.txid = txid;
		this.start = start;
		this.display = display;
		this.factor = factor;
		this.contentId = contentId;
		this.verifyToken = verifyToken;
		this.aggregateCommandOption = aggregateCommandOption;
	}

	public String getTxid() {
		return txid;
	}
	public void setTxid(String txid) {
		this.txid = txid;
	}
	public Integer getStart() {
		return start;
	}
	public void setStart(Integer start) {
		this.start = start;
	}
	public Integer getDisplay() {
		return display;
	}
	public void setDisplay(Integer display) {
		this.display = display;
	}
	public Integer getFactor() {
		return factor;
	}
	public void setFactor(Integer factor) {
		this.factor = factor;
	}
	public String getContentId() {
		return contentId;
	}
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	public String getVerifyToken() {
		return verifyToken;
	}
	public void setVerifyToken(String verifyToken) {
		this.verifyToken = verifyToken;
	}
	public String getAggregateCommandOption() {
		return aggregateCommandOption;
	}
	public void setAggregateCommandOption(String aggregateCommandOption) {
		this.aggregateCommandOption = aggregateCommandOption;
	}
	
	@Override
	public String toString() {
		// Output follows field order, for example "txid:t1, start:0, display:10, factor:null,
		// contentId:c, verifyToken:v, aggregateCommandOption:o" when factor is unset.
		return "txid:"+txid+", start:"+start+", display:"+display+", factor:"+factor+", contentId:"+contentId+", verifyToken:"+verifyToken+", aggregateCommandOption:"+aggregateCommandOption;
	}
	
	
}
