/*
 * Records three optional Integer measurements (download, save and display) under a Long
 * identifier, as a serializable bean whose constructors and accessors only store and return
 * values.
 */
package com.zallalor.planningpme.model;

import java.io.Serializable;

public class Performance  implements Serializable {

	private Long id;
	private Integer download;
	private Integer save;
	private Integer display;

	public Performance() { ; }

	public Performance(Long id) {
		this.id = id;
	}

	/**
	 * Stores all three values as given, and any of them may be null. The shorter constructors
	 * leave them null.
	 */
	public Performance (Long id, Integer download, Integer save, Integer display) {
        this.id = id;
        this.download = download;
        this.save = save;
        this.display = display;
    }

    public Long getId() {
		return this.id;
	}

    public void setId(Long id) {
		this.id = id;
	}

    public Integer getDownload() {
		return this.download;
	}

    public void setDownload(Integer download) {
		this.download = download;
	}

    public Integer getSave() {
		return this.save;
	}

    public void setSave(Integer save) {
		this.save = save;
	}

    public Integer getDisplay() {
		return this.display;
	}

    public void setDisplay(Integer display) {
		this.display = display;
	}


}
