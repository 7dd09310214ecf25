// Stand-in for the encryptionTest file-encryption library; not the real library.
package encryptionTest;

import java.io.File;

public class CryptoData {
	private final File inputFile;
	private final String outputPath;

	public CryptoData(File inputFile, String outputPath) {
		this.inputFile = inputFile;
		this.outputPath = outputPath;
	}

	public File getInputFile() {
		return inputFile;
	}

	public File getOutputFile() {
		return new File(outputPath);
	}
}
