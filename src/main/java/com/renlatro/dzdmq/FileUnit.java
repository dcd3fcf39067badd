/*
 * Deletes files and directory trees recursively and prints a directory tree to standard output.
 * deleteFile empties a directory through delAllFile before deleting the directory itself.
 * delAllFile removes plain files and hands each subdirectory to delAllFile and delFolder.
 * showFiles walks the tree depth-first.
 */
package com.renlatro.dzdmq;

import java.io.File;

public class FileUnit {

    /**
     * 删除文件，可以是单个文件或文件夹
     * @param fileName 待删除的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String fileName) {
        // A missing path returns false. A directory is emptied first, then deleted itself.
        File file = new File(fileName);
        if(!file.exists()) {
            return false;
        } else {
            if(file.isDirectory()) {
                delAllFile(fileName);   //先清空后删除文件夹
            }
            return file.delete();   //删除文件
        }
    }

    /**
     * 删除文件夹下面的文件
     * @param path 文件夹完整绝对路径
     * @return true表示删除了其中的内容
     */
    private static boolean delAllFile(String path) {
        // flag becomes true once any entry is found and a delete is attempted. Delete results are
        // not checked, so true does not mean everything was removed.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        String[] tempList = file.list();
        if (tempList == null) {// 无法列出时直接返回
            return flag;
        }
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // The separator test makes both "dir/" and "dir" produce "dir/name" without a doubled
            // slash.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();  //删除文件
                flag = true;
            }
            if (temp.isDirectory()) {
                // delFolder empties the same folder again before deleting it; after this call that
                // second pass finds nothing, and only the folder removal remains.
                delAllFile(path + "/" + tempList[i]); //删除文件夹里面的文件
                delFolder(path + "/" + tempList[i]); //删除文件夹
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 删除指定文件夹
     * @param folderPath 文件夹路径
     */
    private static void delFolder(String folderPath) {
        try {
            delAllFile(folderPath); //删除完里面所有内容
            new File(folderPath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印出指定目录下所有文件夹和文件的名称
     * @param strPath String
     */
    public static void showFiles(String strPath) {
        File dir = new File(strPath);
        if (dir.exists() ) {// 判断文件是否存在
            File[] files = dir.listFiles();// 声明目录下所有的文件 files[];
            if (files==null){// 无法列出时直接退出
                return;
            }
            // Each subdirectory is printed before its contents, giving a pre-order listing.
            for (File file:files) {// 遍历，目录下的所有文件
                if (file.isDirectory()) {
                    System .out.println( "文件夹:" + file.getAbsolutePath());
                    showFiles(file.getAbsolutePath());// 递归
                } else {
                    System .out.println( "文件:" + file.getAbsolutePath());
                }
            }
        } else {
            System .out.println( "文件不存在!" );
        }

    }
}
