/*
 * Pairs one file path with an atomic reference counter and opens FileChannels on that path,
 * recording each channel it opens so closeAll can close them together. The counter only counts:
 * nothing here opens or closes files when it reaches zero, so callers pair increaseRefCnt with
 * decreaseRefCnt and decide themselves when to call closeAll.
 */
package com.renmeno.superobject.object;

import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * AtomicInteger를 사용한 파일 오브젝트입니다.
 * <ul>
 *   <li>1개의 파일 경로와 1개의 RefCnt를 가지고 있습니다.</li>
 *   <li>이 파일에 대해 생성한 FileChannel 목록을 유지하며, closeAll로 모두 닫습니다.</li>
 * </ul>
 */
public class RefCntFileObject {
	// 파일 경로
	private final Path filePath;
	// 파일 참조 횟수
	private final AtomicInteger refCnt;
	// 해당 파일에 대한 FileChannel 목록
	private final List<FileChannel> fileChannelList;

	public RefCntFileObject(String filePath) {
		this.filePath = Path.of(filePath);
		// The count starts at zero; increase and decrease return the new value, so a first
		// increase returns 1.
		this.refCnt = new AtomicInteger(0);
		this.fileChannelList = new ArrayList<>();
	}

	public int increaseRefCnt() {
		return this.refCnt.incrementAndGet();
	}

	public int decreaseRefCnt() {
		return this.refCnt.decrementAndGet();
	}

	public FileChannel getNewFileChannel(OpenOption ...options)  throws Exception {
		FileChannel fileChannel = FileChannel.open(this.filePath, options);
		fileChannelList.add(fileChannel);
		return fileChannel;
	}

	private FileChannel getNewFileChannelForCreateAndWrite() throws Exception {
		FileChannel fileChannel = FileChannel.open(
				this.filePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING
		);
		fileChannelList.add(fileChannel);
		return fileChannel;
	}

	/**
	 * Returns null rather than throwing when the file does not exist, so callers must check the
	 * result.
	 */
	public FileChannel getNewFileChannelForRead() throws Exception {
		if(Files.exists(this.filePath)) {
			FileChannel fileChannel = FileChannel.open(this.filePath, StandardOpenOption.READ);
			fileChannelList.add(fileChannel);
			return fileChannel;
		}
		return null;
	}

	public FileChannel getNewFileChannelForWrite() throws Exception {
		if(Files.exists(this.filePath)) {
			FileChannel fileChannel = FileChannel.open(this.filePath, StandardOpenOption.WRITE, StandardOpenOption.APPEND);
			fileChannelList.add(fileChannel);
			return fileChannel;
		}
		// A missing file is created; TRUNCATE_EXISTING only matters if the file appears between
		// the exists check and the open.
		return getNewFileChannelForCreateAndWrite();
	}

	/**
	 * Channels stay in the list after closing, and the isOpen check lets closeAll be called more
	 * than once.
	 */
	public void closeAll() throws Exception {
		for(FileChannel fileChannel : fileChannelList) {
			if(fileChannel != null && fileChannel.isOpen()) {
				fileChannel.close();
			}
		}
	}

	public int refCnt() {
		return this.refCnt.get();
	}

	public Path getFilePath() {
		return this.filePath;
	}

}
