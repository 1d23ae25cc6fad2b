/*
 * Running totals of bytes sent and time spent sending; the add methods grow each total by the
 * given amount, and the no-argument constructor starts both at zero.
 */
package net.welrolor;

public class TransferStats {

	private long transferByteSize;
	private long transferTimeMillis;

	public TransferStats() {
		transferByteSize = 0;
		transferTimeMillis = 0;
	}

	public long getTransferByteSize() {
		return transferByteSize;
	}

	public long getTransferTimeMillis() {
		return transferTimeMillis;
	}

	public TransferStats(long transferByteSize, long transferTimeMillis) {
		this.transferByteSize = transferByteSize;
		this.transferTimeMillis = transferTimeMillis;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(TransferStats.class.getSimpleName())
				.append("{").append("transferByteSize=").append(transferByteSize)
				.append(", transferTimeMillis=").append(transferTimeMillis).append("}");
		return sb.toString();
	}

	/**
	 * Adds to the current total rather than replacing it, so repeated calls sum; a negative
	 * argument lowers the total.
	 */
	public void addTransferByteSize(long transferByteSize) {
		this.transferByteSize += transferByteSize;
	}

	public void addTransferTimeMillis(long transferTimeMillis) {
		this.transferTimeMillis += transferTimeMillis;
	}
}
