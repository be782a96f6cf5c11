package com.ixdedor.worldcup.contentupdate;

/**
 * Callbacks from HttpCommunicator.run, made on the communicator's own thread.
 */
public interface ResultListener {

	/**
	 * 서버 통신 시작
	 */
	public void onStart();

	/**
	 * 통신 종료로 에러가 발견된 경우
	 * 
	 * @param errorCode
	 *            에러 코드
	 */
	public void onError(int errorCode);

	/**
	 * 통신 성공
	 * 
	 * @param result
	 *            받은 결과값
	 */
	public void onSuccess(String result);
}
